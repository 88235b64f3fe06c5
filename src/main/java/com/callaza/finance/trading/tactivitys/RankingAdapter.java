/*
 * Binds the ranking activity's list of Ranking entries to list items, showing each row's place,
 * real name, total profit as a percentage and avatar. getCount follows rankingList and returns 0
 * while it is null. getView reuses the recycled view when there is one and looks up its children
 * through ViewFinder.
 */
package com.callaza.finance.trading.tactivitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.finance.net.Ranking;
import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

class RankingAdapter extends BaseAdapter
{
    RankingAdapter(RankingA activity)
    {
        super();
        ranking = activity;
    }

    public int getCount()
    {
        return ranking.rankingList != null ? ranking.rankingList.size() : 0;
    }

    public Ranking getRanking(int position)
    {
        // Indexes rankingList directly, so callers must keep position below getCount.
        return (Ranking)ranking.rankingList.get(position);
    }

    public Object getItem(int position)
    {
        return getRanking(position);
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if(view == null)
        view = ranking.inflater.inflate(R.layout.t_list_ranking, null);
        LinearLayout rankImageLayout = (LinearLayout)ViewFinder.findView(view, R.id.ll_rank_img);
        LinearLayout rankTextLayout = (LinearLayout)ViewFinder.findView(view, R.id.ll_rank_tv);
        ImageView rankImage = (ImageView)ViewFinder.findView(view, R.id.iv_rank);
        TextView rankText = (TextView)ViewFinder.findView(view, R.id.tv_rank);
        // 前三名显示奖牌图标，其余显示名次数字
        if(position < 3)
        {
            // Positions 0 to 2 show rankIcons[position] with the text hidden (0 is VISIBLE, 8 is
            // GONE), so rankIcons must hold at least three entries.
            rankImageLayout.setVisibility(0);
            rankTextLayout.setVisibility(8);
            rankImage.setImageResource(ranking.rankIcons[position]);
        } else
        {
            rankImageLayout.setVisibility(8);
            rankTextLayout.setVisibility(0);
            // Later rows show the 1-based place as text; for example, position 3 shows "4".
            rankText.setText((new StringBuilder()).append("").append(position + 1).toString());
        }
        TextView usernameText = (TextView)ViewFinder.findView(view, R.id.tv_username);
        ImageView userImage = (ImageView)ViewFinder.findView(view, R.id.iv_user);
        TextView profitText = (TextView)ViewFinder.findView(view, R.id.tv_profit);
        usernameText.setText(getRanking(position).realname);
        // The profit is appended as given with a percent sign, so a totalprofit of 12.5 shows
        // "12.5%".
        profitText.setText((new StringBuilder()).append(getRanking(position).totalprofit).append("%").toString());
        NewsUrls.loadImageTransformed(ranking.getContext(), getRanking(position).img, userImage, R.drawable.m2002_user_default_img, true);
        return view;
    }

    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    final RankingA ranking;
}
