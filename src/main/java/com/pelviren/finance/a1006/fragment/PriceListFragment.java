/*
 * Shows a list of QuoteData rows for one flag and keeps it current, in either "list" mode (one
 * exchange code) or "custom" mode (codes stored by CustomPriceDao). startFetch runs a LoadTask
 * with the selection string, and buildRequest builds the signed request and replaces items with
 * the parsed result. Quotes arriving as message 903 are merged by applyQuoteUpdate on an
 * UpdateThread, which marks and recolours the row and posts 891 so FragmentHandler rebinds it and
 * later unhighlights it. Lifecycle callbacks and setUserVisibleHint start pushing with a delayed
 * 962 and stop it with 963, using a per-flag preference key to decide whether to restart.
 */
package com.pelviren.finance.a1006.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelviren.finance.a1006.data.ApiConfig;
import com.pelviren.finance.a1006.data.QuoteData;
import com.pelviren.finance.a1006.net.JsonParser;
import com.pelviren.finance.a1006.push.QuotePushTask;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.util.Constants;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.Logger;
import com.pelviren.finance.model2.UserPrefs;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceListFragment extends Fragment {
	/**
	 * Set in onAttach from the host activity; receives showQuote when a row is opened.
	 */
	PriceListCallback callback;
	//由activity实现
	StatusListener loadListener;

	int[] textColors,itemBackgrounds,textColorsNight;
	
	ImageView editCustomIcon;
	TextView editCustomText;
	public String flag;
	PriceAdapter listAdapter;
	private ListView listView;
	LayoutInflater inflater;

	/**
	 * In "list" mode this is the exchange code sent as excode. In "custom" mode it holds
	 * comma-separated entries, each split on '|', and onResume rebuilds it from CustomPriceDao.
	 */
	String selected;
	// 控制器
	String controller;//custom,list
	
	private int selectedIndex = 0;
	ImageView arrowIcon;
	LinearLayout moduleLayout;
	
	// 下拉列表内容适配器
	SimpleAdapter dayAdapter,nightAdapter;
	private ArrayList<HashMap<String, String>> spinnerItems;
	Spinner priceParamSpinner;
	/**
	 * Restored in onResume modulo 6, the number of sortLabels.
	 */
	int selectedSpinnerPosition=0;
	// 报价列表数据
	List<QuoteData> items;
	// 报价实时更新数据
	QuoteParser dataHolder;
	
	/**
	 * Set by message 962, then stopped and cleared by 963.
	 */
	QuotePushTask updateTask;
	/**
	 * Built with this fragment so every handled message can reach it through
	 * FragmentHandler.owner.
	 */
	final Handler handler = new FragmentHandler(this);
	/**
	 * Starts empty, so a 962 keeps re-posting itself until onResume fills it.
	 */
	String selectedCode = "";
	/**
	 * Set by setUserVisibleHint(true) and cleared in onPause; while false, onResume decides on its
	 * own whether to restart pushing.
	 */
	private boolean userVisible = false;
	
	/**
	 * Holds the last pushed code string per flag under selected_udp_hq or selected_udp_yb.
	 */
	SharedPreferences prefs;
	
	private DecimalFormat[] formats = { Constants.FORMAT_0,
			Constants.FORMAT_1, Constants.FORMAT_2, Constants.FORMAT_3,
			Constants.FORMAT_4 };

	private String[] sortLabels = { "涨跌", "涨跌幅", "开盘",
			"昨收", "最高价", "最低价"};
	/**
	 * Kept across onCreateView calls so the layout is inflated only once per fragment instance;
	 * the views in it are looked up again each time.
	 */
	View rootView;
	
	/**
	 * Both casts must succeed; a host that lacks either interface fails at attach time with a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (PriceListCallback) activity;
			loadListener = (StatusListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnItemSelectedListener,LoadDataListener");
		}
	}

	/**
	 * getArguments() must be present with flag, selected and controller. flag and controller are
	 * later compared with equals on the receiver, so a missing value throws there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getActivity().getSharedPreferences("setselectedudp", Context.MODE_MULTI_PROCESS);
		flag = getArguments().getString("flag");
		selected = getArguments().getString("selected");
		controller = getArguments().getString("controller");
	}
	
	/**
	 * Each call resets items and dataHolder and builds a fresh adapter, so earlier rows are
	 * dropped until the next fetch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Logger.info("-------------------------controller->"+controller);
		
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE);
		
		itemBackgrounds = new int[] { R.drawable.rect_with_edge_primary2, R.drawable.rect_with_edge_activity_bg_night,R.drawable.rect_with_edge_green_dark };
		textColors = new int[] { R.color.red_graph, R.color.green_graph,
				R.color.item_title_color };
		textColorsNight = new int[] { R.color.red_graph, R.color.green_graph,
				R.color.item_title_color_night };
	
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.a1006_pricelist_f, container, false);
		}

		moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
		arrowIcon = (ImageView) rootView.findViewById(R.id.iv);
		items = new ArrayList<QuoteData>();
		dataHolder = new QuoteParser();

		setupSpinner(rootView);
		setupListView(rootView);
		// Custom lists always load here. A "list" page loads here only when come4 is "trading";
		// otherwise it waits for setUserVisibleHint to fetch.
		if (controller.equals("custom"))
			startFetch(selected);
		else{
			String come4 = getArguments().getString("come4");
			if(come4!=null && come4.equals("trading")){
				startFetch(selected);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stops pushing with 963. In custom mode it stores selectedCode under the flag's key only when
	 * nothing is stored yet, so an existing value is kept.
	 */
	@Override
	public void onPause() {
		super.onPause();
		handler.sendEmptyMessage(963);
		if("custom".equals(controller)){
		if(flag.equals("hq")){
			String tmp = prefs.getString("selected_udp_hq", "");
			if(tmp.equals(""))
			prefs.edit().putString("selected_udp_hq", selectedCode).commit();
		}
		else if(flag.equals("flag_yb")){
			String tmp = prefs.getString("selected_udp_yb", "");
			if(tmp.equals(""))
			prefs.edit().putString("selected_udp_yb", selectedCode).commit();
		}
		}
		userVisible = false;
	}

	/**
	 * Applies the night styling, restores the spinner and refreshes the codes, then handles
	 * pushing. When setUserVisibleHint has not marked the page visible, it stops any push and
	 * restarts it after one second only if the stored code string equals selectedCode.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if("custom".equals(controller) && editCustomIcon != null && editCustomText != null){
		// a) toggle edit custom image
		editCustomIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
		editCustomText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
		}
		
		// b) set background and arrows ,其他监听在onCreateView里已经设置
		moduleLayout.setBackgroundColor(getResources().getColor(
				R.color.activity_module_bg_night));
		arrowIcon.setImageResource(R.drawable.spinner_right_img_black);
		priceParamSpinner.setAdapter(nightAdapter);
		
		if("custom".equals(controller) && editCustomIcon != null && editCustomText != null){
			
			editCustomIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
			editCustomText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
		}

		// The modulo keeps the index within the six spinner rows.
		priceParamSpinner.setSelection(selectedSpinnerPosition % 6);

		if("custom".equals(controller)){
			// Reads both the bare codes, used for pushing, and the full entries, used for fetching
			// and row values, before closing the DAO.
			CustomPriceDao dao = new CustomPriceDao(getActivity(), flag);
			selectedCode = dao.serializeCodes();
			selected = dao.serializeAll();
			dao.close();
		
			startFetch(selected);
		}else{
			if("list".equals(controller))
			selectedCode = selected;
		}
	
		if(!userVisible){
		handler.sendEmptyMessage(963);
		String tmp = "";
		if(flag.equals("hq")){
			tmp = prefs.getString("selected_udp_hq", "");
		}
		else if(flag.equals("flag_yb")){				
			tmp = prefs.getString("selected_udp_yb", "");
		}
		// For a flag other than "hq" or "flag_yb", tmp stays empty, so pushing restarts only while
		// selectedCode is also empty, and 962 then keeps retrying.
		if(tmp.equals(selectedCode))
			handler.sendEmptyMessageDelayed(962, 1000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 初始化报价列表控件
	 * @param root
	 */
	private void setupListView(View root) {
		listView = (ListView) root.findViewById(R.id.list_view);
		// The one-time add_edit_view flag is cleared before the footer is inflated, so the footer
		// is added once per setting. Otherwise editCustomIcon and editCustomText stay null, which
		// every later use checks.
		if ("custom".equals(controller) && getActivity().getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).getBoolean("add_edit_view", false)) {
			getActivity().getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).edit().putBoolean("add_edit_view", false).commit();
			View footerView = inflater.inflate(R.layout.a1006_edit_custom_footer, null, false);
			this.editCustomIcon = (ImageView) footerView.findViewById(R.id.iv_edit_custom);
			this.editCustomText = (TextView) footerView.findViewById(R.id.tv_edit_custom);
			this.editCustomIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
			this.editCustomText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
			listView.addFooterView(footerView);
		}
		listAdapter = new PriceAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Shares this fragment's lock with applyQuoteUpdate, so a load and a merge never run at once.
	 * It fills the placeholders, signs the request and replaces items wholesale with what
	 * JsonParser returns. The "list" signature covers the exchange code, timestamp, token and key;
	 * the "custom" signature uses the literal "custom" in place of the codes. Any other controller
	 * leaves items unchanged. replaceFirst treats '$' and '\' in its replacement as special, so
	 * values must not contain them.
	 */
	synchronized void buildRequest(String value) {
		String timeStamp = StringUtils.getTimestamp(getActivity());
		if ("list".equals(controller)) {
			String url = ApiConfig.getBaseUrl(flag)
					+ "list.php?excode=PA_EX&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
			url = url
					.replaceFirst("PA_EX", value)
					.replaceFirst("PA_TIME", timeStamp)
					.replace("PA_TOKEN", ApiConfig.getToken(flag))
					.replaceFirst(
							"PA_KEY",
							HashUtil.sign(value + StringUtils.encode(timeStamp)
									+ ApiConfig.getToken(flag) + ApiConfig.getKey(flag)));
			JsonParser customParser = new JsonParser();
			items = customParser.parseList(url);
		} else if ("custom".equals(controller)) {
			// code 中的 | 需要做URL编码
			String url = ApiConfig.getBaseUrl(flag)
					+ "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
			// '|' is encoded after the codes are inserted but before the remaining placeholders,
			// e.g. "AU|1,AG|2" becomes "AU%7C1,AG%7C2".
			url = url
					.replaceFirst("PA_CUSTOMS", value)
					.replace("|", "%7C")
					.replaceFirst("PA_TIME", timeStamp)
					.replace("PA_TOKEN", ApiConfig.getToken(flag))
					.replaceFirst(
							"PA_KEY",
							HashUtil.sign("custom"+StringUtils.encode(timeStamp)
									+ ApiConfig.getToken(flag) + ApiConfig.getKey(flag)));
			
			JsonParser customParser = new JsonParser();
			items = customParser.parseCustom(url);
		}
	}

	/**
	 * position must index both items and, in custom mode, the entries in selected; the entry's
	 * first '|' field becomes the value passed twice to showQuote.
	 */
	void showDetail(int position) {
		QuoteData item = items.get(position);
		String realValue = "";
		if ("list".equals(controller)) {
			realValue = selected;
		} else if ("custom".equals(controller)) {
			realValue = selected.split(",", -1)[position].split("\\|", -1)[0];
		}

		callback.showQuote(flag, item.getCode(), item.getMarket(), realValue,
				realValue, item.getDigits(), item.getLatestPrice(),
				item.getLow(), item.getOpen(), item.getPrice(),
				item.getPrevClose(), item.getChange(), item.getChangePct(),
				item.getName(), item.getVolume(), item.getAmount(), item
						.getBid(), item.getAsk());

	}

	/**
	 * Both adapters share spinnerItems and differ only in row layout. The start-up choice follows
	 * UserPrefs.isFeatureEnabled, though onResume switches to nightAdapter.
	 */
	private void setupSpinner(View rootView) {
		priceParamSpinner = (Spinner) rootView.findViewById(R.id.sp_price_param);

		spinnerItems = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < sortLabels.length; i++) {
			HashMap<String, String> dict = new HashMap<String, String>();
			dict.put("name", sortLabels[i]);
			spinnerItems.add(dict);
		}

		dayAdapter = new SimpleAdapter(getActivity(), spinnerItems,
				R.layout.list_item_text2,
				new String[] { "name" },
				new int[] { R.id.tv_datetime });
		nightAdapter = new SimpleAdapter(getActivity(), spinnerItems,
				R.layout.list_item_text2_night,
				new String[] { "name" },
				new int[] { R.id.tv_datetime });
		if(UserPrefs.isFeatureEnabled(getActivity()))
			priceParamSpinner.setAdapter(nightAdapter);
		else
			priceParamSpinner.setAdapter(dayAdapter);
		priceParamSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
	}

	
	/**
	 * From API 11 on, executeOnExecutor with the thread pool lets several loads run side by side
	 * instead of queuing on the default serial executor.
	 */
	private void startFetch(String value) {
	      LoadTask task = new LoadTask(this);
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value, null, null);
	      } else {
	         task.execute(value, null, null);
	      }
	   }
	
	//Handler 业务开始=====================================
	final void postMessage(int what){
		handler.sendEmptyMessage(what);
	}

	/**
	 * The edit footer is shown only when there is at least one row; the rebind is skipped once the
	 * fragment is detached.
	 */
	public void refreshView() {
		//按钮显示
		if("custom".equals(controller) && editCustomIcon != null && editCustomText != null){
			if(items!=null && items.size()>0){
				this.editCustomIcon.setVisibility(View.VISIBLE);
				this.editCustomText.setVisibility(View.VISIBLE);
			}else{
				this.editCustomIcon.setVisibility(View.GONE);
				this.editCustomText.setVisibility(View.GONE);
			}
		}
		//数据刷新
		if (getActivity() == null) {
			return;
		}
		if (null != listAdapter) {
			if(items!=null){
				listAdapter.setItems(items);
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Clears the highlight only on the row at position. A position of -1 or an empty list changes
	 * nothing, and the list is rebound either way.
	 */
	public void clearHighlight(int position){
		int count = items.size();
		if(count>0 && position>-1){
			for(int i=0;i<count;i++){
				if(position == i)
				items.get(i).setHighlighted(false);
			}
		}
		if (null != listAdapter) {
			if(items!=null){
				listAdapter.setItems(items);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Merges a pushed quote into each row with the same code but a different name, then adopts the
	 * new name, so repeating the same quote matches nothing. Change is latest minus prevClose,
	 * e.g. a prevClose of 100 and a latest of 101.5 give a change of 1.5 and a changePct of 1.5.
	 * Colour codes are 0 above prevClose, 1 below and 2 equal. The last matching row is sent with
	 * 891.
	 */
	public synchronized void applyQuoteUpdate(QuoteData newQuote) {
			int position = -1;
			if(items.size()>0){
			int size = items.size();
			for (int i = 0; i < size; i++) {
				QuoteData item = items.get(i);
				if (item.getCode().equals(newQuote.getCode()) && !item.getName().equals(newQuote.getName()) )//代码相同、名称不同时刷新该合约
				{   
					position = i;
					item.setHighlighted(true);
					double prevClose = Double.parseDouble(item.getPrevClose());
					double latestPrice = Double.parseDouble(newQuote.getLatestPrice());
					// 更新前的开盘价和价格，用于计算颜色
					double assistPrice2 = Double.parseDouble(item.getOpen());
					double assistPrice3 = Double.parseDouble(item.getPrice());
					double change = latestPrice - prevClose;
					double changePct = 0.0;
					// A prevClose of zero or less leaves changePct at 0 rather than dividing by
					// it.
					if (prevClose > 0) {
						changePct = (change / prevClose) * 100;
					}
					// Digits that are null or outside "0" to "4" fall back to FORMAT_4.
					DecimalFormat f = Constants.FORMAT_4;
					int changeColor = 0;
					if (item.getDigits() != null) {
						if ("0".equals(item.getDigits())) {		//用小数位数来格式化涨跌 幅度
							f = Constants.FORMAT_0;
						} else if ("1".equals(item.getDigits())) {
							f = Constants.FORMAT_1;
						} else if ("2".equals(item.getDigits())) {
							f = Constants.FORMAT_2;
						} else if ("3".equals(item.getDigits())) {
							f = Constants.FORMAT_3;
						} else if ("4".equals(item.getDigits())) {
							f = Constants.FORMAT_4;
						}
					}
					item.setChange(String.valueOf(f.format(change)));
					item.setChangePct(String.valueOf(Constants.FORMAT_2.format(changePct)));
					item.setName(newQuote.getName());
					//分别格式化
					item.setOpen(String.valueOf(f.format(Double.parseDouble(newQuote.getOpen()))));
					item.setPrice(String.valueOf(f.format(Double.parseDouble(newQuote.getPrice()))));
					// color
					if (change > 0) {
						changeColor = 0;
					} else if (change < 0) {
						changeColor = 1;
					} else {
						changeColor = 2;
					}
					int latestColor;
					if (latestPrice > prevClose) {
						latestColor = 0;
					} else if (latestPrice < prevClose) {
						latestColor = 1;
					} else {
						latestColor = 2;
					}
					item.setChangeColor(changeColor);
					item.setChangePctColor(changeColor);
					item.setAmountColor(changeColor);
					item.setVolumeColor(changeColor);
					item.setPriceColor(latestColor);
					item.setLatestPrice(String.valueOf(f.format(latestPrice)));
					// The low is not taken from the new quote, so its colour compares the stored
					// low with prevClose.
					double minPrice = Double.parseDouble(item.getLow());
					int fivColor = 0;
					if ( minPrice > prevClose) {
						fivColor = 0;
					} else if (minPrice < prevClose) {
						fivColor = 1;
					} else {
						fivColor = 2;
					}					
					if(String.valueOf(minPrice).equals(String.valueOf(prevClose))){									
						fivColor = 2;
					}
					item.setLowColor(fivColor);
					item.setLowStyle(fivColor);
					int fourColor = 0;
					if ( assistPrice2 > prevClose) {
						fourColor = 0;
					} else if (assistPrice2 < prevClose) {
						fourColor = 1;
					} else {
						fourColor = 2;
					}
					item.setOpenColor(fourColor);
					item.setOpenStyle(fourColor);
					if ( assistPrice3 > prevClose) {
						fourColor = 0;
					} else if (assistPrice3 < prevClose) {
						fourColor = 1;
					} else {
						fourColor = 2;
					}
					item.setOldPriceColor(fourColor);
					item.setOldPriceStyle(fourColor);
				}
			}
			// locate new quote
			if (position != -1) {
				Message msg = handler.obtainMessage();
				msg.what = 891;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
			}
	}
	//Handler 业务结束=====================================

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible marks the page, reloads it, records selectedCode under the flag's key
		// and starts pushing after one second; becoming hidden stops pushing at once.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// 进入页面自动刷新数据
			userVisible = true;
			startFetch(selected);
			if(flag.equals("hq")){
				prefs.edit().putString("selected_udp_hq", selectedCode).commit();
				prefs.getString("selected_udp_hq", "");
			}
			else if(flag.equals("flag_yb")){
				prefs.edit().putString("selected_udp_yb", selectedCode).commit();
				prefs.getString("selected_udp_yb", "");
			}
			handler.sendEmptyMessageDelayed(962, 1000);//选中后都自动推送
		}
		else {
			handler.sendEmptyMessage(963);
		}
	}
	
}
