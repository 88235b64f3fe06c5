package com.pelviren.finance.a1003.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelviren.finance.util.Constants;

class AmountTextWatcher implements TextWatcher{
    final ExchangeDialog dialog;
    AmountTextWatcher(ExchangeDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Empty input shows 0. The rate is per 100 units. With rate 650 and input 100, forward
        // gives 100*100/650 ≈ 15.38 and reversed gives 100*650/100 = 650. Thousands commas of the
        // amounts filled in from the rate list are stripped, as RatesCallback does.
        if (s != null && !"".equals(s.toString())) {
            Double amount;
            try {
                if (dialog.reversed) {
                    amount = Double.parseDouble(s.toString().replace(",", "")) * dialog.rate / 100;

                } else {
                    amount = 100 * Double.parseDouble(s.toString().replace(",", "")) / dialog.rate;

                }
            } catch (NumberFormatException e) {
                dialog.exchange2Input.setText("0");
                return;
            }
            dialog.exchange2Input.setText(Constants.FORMAT_2.format(amount));
        } else {
            dialog.exchange2Input.setText("0");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Resets the result when editing starts from empty text.
        if ("".equals(s.toString())) {
            dialog.exchange2Input.setText("0");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
