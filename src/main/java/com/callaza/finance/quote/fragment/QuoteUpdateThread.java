/*
 * Carries one pushed quote off the handler thread into the fragment's synchronized updateQuote,
 * which posts 891 back when a row changed.
 */
package com.callaza.finance.quote.fragment;

import com.pelviren.finance.a1006.model.QuoteData;

class QuoteUpdateThread extends Thread {
    final FragmentHandler handler;
    final QuoteData quote;

    QuoteUpdateThread(FragmentHandler handler, QuoteData quote) {
        this.handler = handler;
        this.quote = quote;
    }

    @Override
    public void run() {
        super.run();

        handler.fragment.updateQuote(quote);
    }
}
