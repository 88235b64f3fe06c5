package com.callaza.finance.quote.fragment;

import com.callaza.finance.a1006.data.Quote;

/**
 * Each pushed quote gets its own thread running updateQuote, which posts 891 back to the handler
 * to redraw.
 */
class QuoteUpdateThread extends Thread {
    final FragmentHandler handler;
    final Quote quote;

    QuoteUpdateThread(FragmentHandler handler, Quote quote) {
        this.handler = handler;
        this.quote = quote;
    }

    @Override
    public void run() {
        super.run();

        handler.fragment.updateQuote(quote);
    }
}
