/*
 * Stores the chosen spinner index for onResume to restore and posts 945, which rebinds items to
 * the list adapter; an empty selection is ignored.
 */
package com.pelviren.finance.a1006.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PriceListFragment fragment;

	ItemSelectedListener(PriceListFragment f){
		this.fragment=f;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
		fragment.selectedSpinnerPosition=position;
		fragment.handler.sendEmptyMessage(945);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent){
	}
}
