/*
 * Main-thread handler for the ranking screen. Code 902, posted by the ranking callback after a
 * response, rebuilds the list via refreshList, and code 900 shows a short load-failure toast.
 * Other codes are ignored.
 */
package com.callaza.finance.trading.tactivitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RankingHandler extends Handler
{

    RankingHandler(RankingA activity)
    {
        super();
        ranking = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 902: // '\u0386'
            ranking.refreshList();
            if(ranking.rankingList != null && ranking.rankingList.size() == 0)
            {
            }

            break;
        case 900: // '\u0384'
            Toast.makeText(ranking.getApplicationContext(),"数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    final RankingA ranking;
}
