/*
 * Applies one pushed quote through applyQuoteUpdate on its own thread, reaching the fragment via
 * the handler's owner.
 */
package com.pelviren.finance.a1006.fragment;

import com.pelviren.finance.a1006.data.QuoteData;

class UpdateThread extends Thread {
	final FragmentHandler handler;
	final QuoteData item;

	UpdateThread(FragmentHandler h,QuoteData i){
		this.handler=h;
		this.item=i;
	}

	@Override
	public void run(){
		super.run();
		handler.owner.applyQuoteUpdate(item);
	}
}
