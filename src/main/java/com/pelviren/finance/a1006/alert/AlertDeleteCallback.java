/*
 * Handles the server reply to deleting a price alert. A TextPair key of "0" shows a toast and
 * reloads the alerts through the activity. Any other key shows the server's message. A failed
 * request shows a fixed failure toast.
 */
package com.pelviren.finance.a1006.alert;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlertDeleteCallback implements Callback {
    final AlertListActivity listFragment;

    AlertDeleteCallback(AlertListActivity listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void success(Object data, Response response) {
        onDeleteResult((TextPair) data, response);
    }

    public void onDeleteResult(TextPair pair, Response response) {
         // Key "0" means success and triggers a reload; a message, when there is one, replaces
         // the default text.
         if("0".equals(pair.getKey())){
        	     if(!"".equals(pair.getValue()))
        	    	 listFragment.showToast(pair.getValue());
        	     else {
        	    	listFragment.showToast("价格预警删除成功");
        	     }
        	     // The reload runs only on key "0", after the toast, so the list is refetched only
        	     // once the server reports success.
        	     listFragment.fetchAlerts();
         }else{
        	 // On any other key the value is shown as it is, even when it is empty.
        	 listFragment.showToast(pair.getValue());
         }
    }

    @Override
    public void failure(RetrofitError error) {
    	  listFragment.showToast("价格预警删除失败");
    }


}
