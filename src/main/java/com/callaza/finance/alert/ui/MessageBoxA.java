package com.callaza.finance.alert.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.a1006.data.AlertMessage;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警消息（notice.php）：按日期分组，最新在前；一页 30 条，点列表末行取更早的一页
 * （以已显示的最早一条的时间为游标）；下拉重新取第一页；"清空" 确认后删除全部（remove.php）。
 */
public class MessageBoxA extends StatusBarActivity implements SwipeRefreshLayout.OnRefreshListener {

	final Handler handler = new LiveNetworkHandler(this);
	SwipeRefreshLayout refreshLayout;
	View removeLayout;
	List<AlertMessage> alertList;
	List<AlertMessageGroup> groups = new ArrayList<AlertMessageGroup>();
	BaseAdapter adapter;
	private TextView footerText;

	private String deviceToken() {
		return LoginPrefs.getSpXgDeviceToken(this);
	}

	/**
	 * 列表行数（日期行加消息行），即末行 footer 的位置
	 */
	int countItems() {
		int count = 0;
		for (AlertMessageGroup group : groups) {
			count += 1 + group.list.size();
		}
		return count;
	}

	/**
	 * 按 time 的日期部分（"yyyy-MM-dd HH:mm:ss" 的前 10 位）分组，保持原顺序
	 */
	void buildGroups() {
		groups.clear();
		for (AlertMessage message : alertList) {
			String date = message.getTime().substring(0, 10);
			AlertMessageGroup last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
			if (last == null || !last.date.equals(date)) {
				last = new AlertMessageGroup(this);
				last.date = date;
				last.list = new ArrayList<AlertMessage>();
				groups.add(last);
			}
			last.list.add(message);
		}
		adapter.notifyDataSetChanged();
	}

	void showFooterText(String text) {
		footerText.setText(text);
	}

	/**
	 * 取 time 之前的一页；"0" 为第一页
	 */
	void getMessageBefore(String time) {
		if (!HttpUtils.isNetworkAvailable(this)) {
			handler.sendEmptyMessage(899);
			return;
		}
		String now = StringUtils.getTimestamp(this);
		ApiClient.getService().listAlertNotice("YOUR_APP_SECRET", time, getPackageName(), "android", deviceToken(),
				now, StringUtils.sign(deviceToken() + now), new NoticeCallback(this, time));
	}

	void confirmClearAll() {
		new AlertDialog.Builder(this).setMessage("清空所有消息？")
				.setPositiveButton("清空", new ClearDialogListener(this))
				.setNegativeButton("取消", new DismissListener(this)).show();
	}

	void removeAllNotices() {
		String now = StringUtils.getTimestamp(this);
		ApiClient.getService().removeAlertNotice("YOUR_APP_SECRET", getPackageName(), "android", deviceToken(),
				now, StringUtils.sign(deviceToken() + now), new DeleteNoticeCallback(this));
	}

	@Override
	public void onRefresh() {
		getMessageBefore("0");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_message_box_a);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		removeLayout = findViewById(R.id.ll_remove);
		removeLayout.setOnClickListener(new RefreshClickListener(this));
		ListView listView = (ListView) findViewById(R.id.message_list);
		View footer = getLayoutInflater().inflate(R.layout.a0000_list_footer, listView, false);
		footerText = (TextView) footer.findViewById(R.id.newsmore);
		listView.addFooterView(footer);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlertItemClickListener(this));
		getMessageBefore("0");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 每组一行日期，随后是该组的消息
	 */
	class MessageAdapter extends BaseAdapter {

		private Object row(int position) {
			for (AlertMessageGroup group : groups) {
				if (position == 0) {
					return group;
				}
				position--;
				if (position < group.list.size()) {
					return group.list.get(position);
				}
				position -= group.list.size();
			}
			return null;
		}

		@Override
		public int getCount() {
			return countItems();
		}

		@Override
		public Object getItem(int position) {
			return row(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return row(position) instanceof AlertMessageGroup ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = row(position);
			if (item instanceof AlertMessageGroup) {
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.a1006_message_date, parent, false);
				((TextView) view.findViewById(R.id.tv_date)).setText(((AlertMessageGroup) item).date);
				return view;
			}
			AlertMessage message = (AlertMessage) item;
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.a1006_message_item, parent, false);
			((TextView) view.findViewById(R.id.tv_title)).setText(message.getTitle());
			((TextView) view.findViewById(R.id.tv_msg)).setText(message.getMsg());
			((TextView) view.findViewById(R.id.tv_time)).setText(message.getTime().substring(11));
			return view;
		}
	}
}
