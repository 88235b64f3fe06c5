/*
 * Implemented by the activity that hosts CalendarFragment, which casts its activity to this type.
 */
package com.callaza.finance.m1006.fragment;

/**
 * 财经日历与宿主界面之间的回调：显示所选日期，选中一条日历后分享截图
 */
public interface DateSelectListener {
	void showDate(String date);

	void notifyDateSelected(String calId, String calTitle);
}
