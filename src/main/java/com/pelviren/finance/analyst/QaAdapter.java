/*
 * Shows the activity's answers list directly, without a copy, so it reflects whatever QaCallback
 * last stored once notifyDataSetChanged is called. Each row shows the question, the answer, and
 * the name and time separated by two spaces.
 */
package com.pelviren.finance.analyst;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.a1007.model.AnalystQaList;
import com.fx678.shenyin7.finace.R;

class QaAdapter extends BaseAdapter {
    final AnalystQaActivity activity;

    QaAdapter(AnalystQaActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.answers.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. All three texts are reset below, so a
        // reused row never shows an earlier answer.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.analyst_qa_item, parent, false);
        }
        AnalystQaList.Qa qa = activity.answers.get(position);
        ((TextView) ViewFinder.findView(convertView, R.id.question)).setText(qa.question);
        ((TextView) ViewFinder.findView(convertView, R.id.answer)).setText(qa.answer);
        ((TextView) ViewFinder.findView(convertView, R.id.name)).setText(qa.name + "  " + qa.time);
        return convertView;
    }
}
