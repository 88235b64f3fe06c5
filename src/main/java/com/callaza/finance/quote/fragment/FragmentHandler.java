/*
 * Runs the list page's UI-side work by message code on the Looper of the thread that built the
 * fragment, reading and writing the fragment's package-private state directly. Code 17 opens a
 * row's detail, 891 rebinds the adapter and schedules 892 to clear that row's highlight, 902 and
 * 945 rebind, and 903 hands a pushed quote to a QuoteUpdateThread whose merge posts 891 back here.
 * Codes 962 and 963 own the live feed: 962 replaces priceDataStore with a new UdpManager given
 * this handler, retrying each second while selectedCode is empty, and 963 stops it and clears the
 * field.
 */
package com.callaza.finance.quote.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelviren.finance.a1006.model.QuoteData;
import com.callaza.finance.a1006.net.QuoteTracker;
import com.pelviren.finance.udp.UdpManager;

class FragmentHandler extends Handler {
    final PriceListFragment2 fragment;

    FragmentHandler(PriceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // item clicked
            case 17:
                // arg1 is a row index into quoteList; an index past its end throws
                // IndexOutOfBoundsException.
                QuoteData quoteItem = fragment.quoteList.get(msg.arg1);
                String excode = "";

                if ("list".equals(fragment.controller)) {
                    // In list mode the whole selection string serves as the exchange code.
                    excode = fragment.selected;
                } else if ("custom".equals(fragment.controller)) {
                    // In custom mode selected holds comma-separated entries in row order, each
                    // starting with the exchange code before a '|'; for selected "A|1,B|2" and
                    // arg1 1 the code is "B". The -1 limit keeps empty trailing entries so indexes
                    // still line up with rows.
                    excode = fragment.selected.split(",", -1)[msg.arg1].split("\\|", -1)[0];
                }

                fragment.listener.openDetail(fragment.flag, quoteItem.getCode(), quoteItem.getName(),
                        excode, excode,
                        quoteItem.getDecimal(), quoteItem.getLast(), quoteItem.getOpen(),
                        quoteItem.getHigh(), quoteItem.getLow(), quoteItem.getLastClose(),
                        quoteItem.getUpdown(), quoteItem.getUpdownRate(), quoteItem.getTime(),
                        quoteItem.getPStart(), quoteItem.getPMiddle(), quoteItem.getPEnd(), quoteItem.getPDraw());
                break;
            // item updated: refresh, then clear its highlight a bit later
            case 891:
                if (fragment.priceAdapter != null && fragment.quoteList != null) {
                    fragment.priceAdapter.setItems(fragment.quoteList);
                    fragment.priceAdapter.notifyDataSetChanged();

                    // An arg1 of -1 marks an update with no row to un-highlight; otherwise the
                    // highlight set by updateQuote stays for 800 ms before 892 clears it.
                    if (msg.arg1 != -1) {
                        Message msg_clear = fragment.handler.obtainMessage();
                        msg_clear.what = 892;
                        msg_clear.arg1 = msg.arg1;
                        fragment.handler.sendMessageDelayed(msg_clear, 800);
                    }
                }
                break;
            case 892:
                fragment.clearItemHighlight(msg.arg1);
                break;
            case 902:
                fragment.refreshList();
                break;
            // pushed quote: merge it off the UI thread
            case 903:
                QuoteData quote = (QuoteData) msg.obj;
                // updateQuote is synchronized on the fragment, so the new thread waits while a
                // request replaces quoteList, and this thread is never blocked by that wait.
                QuoteUpdateThread thread = new QuoteUpdateThread(this, quote);
                thread.start();
                break;
            case 908:
                Toast.makeText(fragment.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            case 909:
                Toast.makeText(fragment.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            // spinner selection changed
            case 945:
                if (fragment.priceAdapter != null && fragment.quoteList != null) {
                    fragment.priceAdapter.setItems(fragment.quoteList);
                    fragment.priceAdapter.notifyDataSetChanged();
                }
                break;
            // start live updates, retrying until a code is selected
            case 962:
                if (fragment.selectedCode != null && !fragment.selectedCode.equals("")) {
                    // Each start creates a new store for the current selectedCode and hands it
                    // this handler to post results; a store still running (onResume and the
                    // visible hint can both ask) is stopped first, so its threads do not live on.
                    if (fragment.priceDataStore != null) {
                        fragment.priceDataStore.stop();
                    }
                    fragment.priceDataStore = new UdpManager(fragment.selectedCode, null, fragment.dataHelper, fragment.handler);
                    QuoteTracker.track(fragment.flag);
                    fragment.priceDataStore.start2();
                    break;
                }
                // selectedCode is still empty, so this tries again in one second, with no limit on
                // attempts.
                fragment.handler.sendEmptyMessageDelayed(962, 1000);
                break;
            // stop live updates
            case 963:
                if (fragment.priceDataStore != null) {
                    fragment.priceDataStore.stop();
                    // Nulling the field tells the next 962 that no store needs stopping.
                    fragment.priceDataStore = null;
                }
                break;
            default:
                break;
        }
    }
}
