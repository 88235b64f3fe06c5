/*
 * Turns messages posted on PriceListFragment's handler into work on that fragment: toasts for
 * failures, detail display, list rebinding, highlight clearing, and starting or stopping the
 * QuotePushTask. A 903 message carrying a QuoteData is applied on an UpdateThread, whose
 * applyQuoteUpdate posts 891 with the changed row. 891 rebinds the adapter and, when that row is
 * not -1, queues 892 for the same row 800 ms later, which clears its highlight. 962 starts the
 * push task and 963 stops it.
 */
package com.pelviren.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelviren.finance.a1006.data.QuoteData;
import com.pelviren.finance.a1006.net.QuoteRequestHelper;
import com.pelviren.finance.a1006.push.QuotePushTask;

class FragmentHandler extends Handler {
	final PriceListFragment owner;

	FragmentHandler(PriceListFragment f){
		this.owner = f;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 908:
				Toast.makeText(owner.getActivity(),"THREAD_AUTOUPDATE_FAIL",Toast.LENGTH_SHORT).show();
				break;
			case 909:
				Toast.makeText(owner.getActivity(),"THREAD_SENDACTIVE_FAIL",Toast.LENGTH_SHORT).show();
				break;
			case 17:{
				int position=msg.arg1;
				QuoteData item=owner.items.get(position);
				String realValue="";
				if("list".equals(owner.controller)){
					realValue=owner.selected;
				}else if("custom".equals(owner.controller)){
					// In "custom" mode selected holds comma-separated entries whose first '|'
					// field is the row's value, e.g. "A|1,B|2" at position 1 gives "B".
					realValue=owner.selected.split(",",-1)[position].split("\\|",-1)[0];
				}
				owner.callback.showQuote(owner.flag,item.getCode(),item.getMarket(),realValue,realValue,item.getDigits(),item.getLatestPrice(),item.getLow(),item.getOpen(),item.getPrice(),item.getPrevClose(),item.getChange(),item.getChangePct(),item.getName(),item.getVolume(),item.getAmount(),item.getBid(),item.getAsk());
				break;
			}
			case 892:{
				owner.clearHighlight(msg.arg1);
				break;
			}case 891:{
				if(null != owner.listAdapter){
					if(owner.items != null){
						owner.listAdapter.setItems(owner.items);
						owner.listAdapter.notifyDataSetChanged();
					if(msg.arg1!=-1){
						Message msgw = owner.handler.obtainMessage();
						msgw.what = 892;
						msgw.arg1 = msg.arg1;
						owner.handler.sendMessageDelayed(msgw, 800);
						}
					}
				}
				break;
			}case 902:{
				owner.refreshView();
				break;
			}case 903:{
				final QuoteData quoteData=(QuoteData)msg.obj;
				Thread update=new UpdateThread(this,quoteData);
				update.start();
				break;
			}case 945:
				if(null!=owner.listAdapter){
					if(owner.items!=null){
						owner.listAdapter.setItems(owner.items);
						owner.listAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 962:
				if(owner.selectedCode!=null&&!owner.selectedCode.equals("")){
					owner.updateTask=new QuotePushTask(owner.selectedCode,null,owner.dataHolder,owner.handler);
					QuoteRequestHelper.subscribe(owner.flag);
					owner.updateTask.start();
				}else{
					// With no codes yet, this retries every second until selectedCode is filled.
					owner.handler.sendEmptyMessageDelayed(962,1000);
				}
				break;
			case 963:
				if(owner.updateTask!=null){
					owner.updateTask.stop();
					owner.updateTask=null;
				}
				break;
			default:
				break;
		}
	}
}
