/*
 * Collects the dialog's two trimmed amounts, its reversed flag and its code into an Intent and
 * broadcasts it under a fixed action, then closes the dialog. Receivers must read the four extras
 * by these same keys.
 */
package com.pelviren.finance.a1003.dialog;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    ConfirmClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // 把返回数据存入Intent
        intent.putExtra("exchange1_num", dialog.exchange1Input.getText().toString().trim());
        intent.putExtra("exchange2_num", dialog.exchange2Input.getText().toString().trim());
        intent.putExtra("exchange_bol", dialog.reversed);
        intent.putExtra("code", dialog.code);
        intent.setAction("android.intent.action.rmbpricechange");
        dialog.context.sendBroadcast(intent);
        dialog.dismiss();
    }
}
