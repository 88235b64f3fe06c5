/*
 * Hosts the intro pages in a ViewPager whose AdvertPagerAdapter receives the launching intent's
 * come4 extra; the screen has no other logic.
 */
package com.callaza.finance.m1011.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.callaza.finance.advert.pager.AdvertPagerAdapter;
import com.fx678.shenyin7.finace.R;

/**
 * 功能介绍：引导页 a1000_view_01..04，最后一页的按钮进入主界面
 */
public class FunctionIntroFA extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1011_function_intro);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // A missing come4 extra is passed on as null.
        pager.setAdapter(new AdvertPagerAdapter(getSupportFragmentManager(), getIntent().getStringExtra("come4")));
    }
}
