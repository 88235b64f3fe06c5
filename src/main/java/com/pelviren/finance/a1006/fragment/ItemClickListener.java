/*
 * Sends a tap on a data row to showDetail. In "custom" mode a tap at position items.size(), just
 * past the last row where the edit footer sits, opens EditCustomPriceActivity for the fragment's
 * flag.
 */
package com.pelviren.finance.a1006.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelviren.finance.util2.NavUtils;
import com.pelviren.finance.edit.EditCustomPriceActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final PriceListFragment fragment;

	ItemClickListener(PriceListFragment f){
		this.fragment=f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		if(fragment.items!=null&&position<fragment.items.size()){
			fragment.showDetail(position);
		}
		// 点击列表尾部的编辑按钮
		if("custom".equals(fragment.controller)){
			if(fragment.items!=null&&position==fragment.items.size()){
				Bundle data=new Bundle();
				data.putString("flag",fragment.flag);
				NavUtils.startActivityWithExtras(fragment.getActivity(),data,EditCustomPriceActivity.class);
			}
		}
	}
}
