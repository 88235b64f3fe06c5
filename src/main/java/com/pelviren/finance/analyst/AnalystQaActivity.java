/*
 * Starts two independent requests in onCreate, the analyst list and page 1 of answers, and each
 * has its own callback that writes back into this activity. The answers list is final and shared:
 * QaAdapter reads it directly, and QaCallback clears or extends it. page and expertId record where
 * paging continues. Picking an analyst sets expertId and reloads page 1, and from then on the More
 * button pages within that analyst.
 */
package com.pelviren.finance.analyst;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.a1007.model.AnalystList;
import com.callaza.finance.a1007.model.AnalystQaList;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师答疑：在线分析师列表，下面是全部分析师的回答；点一位分析师只看他的回答，"加载更多"翻页
 */
public class AnalystQaActivity extends StatusBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Replaced as a whole by showAnalysts. Positions in the analyst list view index into it, since
     * the names are built from the same list.
     */
    List<AnalystList.Analyst> analysts = new ArrayList<AnalystList.Analyst>();
    final List<AnalystQaList.Qa> answers = new ArrayList<AnalystQaList.Qa>();
    ListView analystList;
    QaAdapter adapter;
    // null: 全部分析师
    String expertId;
    /**
     * Last page requested; onClick asks for the next one.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyst_qa_a);
        analystList = (ListView) findViewById(R.id.analyst_list);
        analystList.setOnItemClickListener(this);
        adapter = new QaAdapter(this);
        ((ListView) findViewById(R.id.qa_list)).setAdapter(adapter);
        findViewById(R.id.more).setOnClickListener(this);
        String time = StringUtils.getTime(this);
        // This signature covers only the timestamp, while the answer requests below also sign the
        // page and expert id.
        ApiClient.getService().getAnalystList("YOUR_APP_KEY", time, StringUtils.sign(time), new AnalystListCallback(this));
        loadAnswers(1);
    }

    void showAnalysts(List<AnalystList.Analyst> list) {
        analysts = list;
        List<String> names = new ArrayList<String>();
        for (AnalystList.Analyst analyst : list) {
            names.add(analyst.name);
        }
        analystList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    void loadAnswers(int page) {
        this.page = page;
        String time = StringUtils.getTime(this);
        if (expertId == null) {
            // For all analysts, page and time are concatenated and signed, so page 2 at time T
            // signs "2" followed by T.
            ApiClient.getService().getAnalyst_QA("YOUR_APP_KEY", String.valueOf(page), time,
                    StringUtils.sign(page + time), new QaCallback(this, page));
        } else {
            // For one analyst, expert id, page and time are concatenated in that order and signed.
            ApiClient.getService().getAnalyst("YOUR_APP_KEY", expertId, String.valueOf(page), time,
                    StringUtils.sign(expertId + page + time), new QaCallback(this, page));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switching analyst restarts at page 1, and QaCallback then clears the old answers.
        expertId = analysts.get(position).id;
        loadAnswers(1);
    }

    @Override
    public void onClick(View v) {
        // Keeps the current expertId, so paging stays with the selected analyst, or with all
        // analysts if none is selected.
        loadAnswers(page + 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
