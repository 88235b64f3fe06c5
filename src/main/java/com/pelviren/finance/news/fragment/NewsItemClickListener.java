/*
 * Opens the detail screen for the tapped row of NewsFragment's list. A position outside the list
 * throws inside the try; the exception is printed and swallowed, and nothing opens.
 */
package com.pelviren.finance.news.fragment;

import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener{
    final NewsFragment fragment;
    NewsItemClickListener(NewsFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try
        {
            if(fragment.newsList!=null) {
                fragment.openNewsDetail(fragment.newsList.get((int) i));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
