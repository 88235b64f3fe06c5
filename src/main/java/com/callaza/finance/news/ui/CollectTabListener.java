/*
 * Handles checks on the three-tab radio group of the favorites screen. Each tab logs an analytics
 * event and builds a horizontal indicator animation from the previous tab's x position to the new
 * one. It then records the new tab index on the shared activity and switches the shown fragment.
 * Tab positions are computed once, at construction, from the activity's indicatorOffset and
 * tabWidth, so the activity must measure those first.
 */
package com.callaza.finance.news.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

class CollectTabListener implements RadioGroup.OnCheckedChangeListener {        
	CollectTabListener(ShouCangA a) {
        this.activity = a;
        // With a 1080-pixel-wide screen, tabWidth is 360 and indicatorOffset is 0, giving
        // tabSecondX 360 and tabThirdX 720.
        tabSecondX = activity.indicatorOffset * 2 + activity.tabWidth;
        tabThirdX = tabSecondX * 2;
    }
    final ShouCangA activity;
	int tabSecondX, tabThirdX;
	   
    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {
    	Animation animation = null;
        switch (id) {
            case R.id.btn_ht: {
            	MobclickAgent.onEvent(activity.getContext(), "COLLECT_HTNEWS");
            	// Checking the tab that is already current leaves animation null, so no fragment
            	// is swapped below.
            	if (activity.currentTab == 1) {
            		animation = new TranslateAnimation(tabSecondX, 0 , 0, 0);                    
            	} else if (activity.currentTab == 2) {
            		animation = new TranslateAnimation(tabThirdX, 0 , 0, 0);                    
            	}
            	activity.currentTab = 0;                	
            	break;
            }
            case R.id.btn_otc: {
            	MobclickAgent.onEvent(activity.getContext(), "COLLECT_OTCBETA");
            	if (activity.currentTab == 0) {
            		animation = new TranslateAnimation(activity.indicatorOffset, tabSecondX , 0, 0);
            	} else if (activity.currentTab == 2) {
            		animation = new TranslateAnimation(tabThirdX, tabSecondX , 0, 0);
            	}
            	activity.currentTab = 1;
            	break;
            }
            case R.id.btn_magzine: {
            	MobclickAgent.onEvent(activity.getContext(), "COLLECT_PAPER");
            	if (activity.currentTab == 0) {
            		animation = new TranslateAnimation(activity.indicatorOffset, tabThirdX , 0, 0);                
            	} else if (activity.currentTab == 1) {
            		animation = new TranslateAnimation(tabSecondX, tabThirdX , 0, 0);
            	}
            	activity.currentTab = 2;
            	break;
            }
            default:
            	break;
        }
        if (animation != null) {
        	// currentTab was already updated in the switch, so this shows the fragment for the
        	// newly checked tab.
        	activity.showFragment(activity.currentTab);
        	animation.setFillAfter(true);
        	animation.setDuration(100);
        }
    }
};
