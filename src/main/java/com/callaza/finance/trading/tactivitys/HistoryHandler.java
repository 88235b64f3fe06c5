/*
 * Main-thread handler for the history screen, fed by the history load task. Code 902 rebuilds the
 * list from historyList via refreshList, and code 900 shows a short load-failure toast. Any other
 * code is ignored.
 */
package com.callaza.finance.trading.tactivitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HistoryHandler extends Handler
{
    HistoryHandler(Tab_HistoryA activity)
    {
        super();
        historyActivity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 902: // '\u0386'
            historyActivity.refreshList();
            if(historyActivity.historyList != null && historyActivity.historyList.size() == 0)
            {
            }

            break;
        case 900: // '\u0384'
            Toast.makeText(historyActivity.getApplicationContext(),"数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();

            break;
        }
    }

    final Tab_HistoryA historyActivity;
}
