/*
 * Currency exchange dialog that shows a foreign currency name and amount against a second amount
 * labeled as RMB, and lets the user swap the two sides. Clicks and text edits go to the package's
 * listener classes, which read and write the package-private fields directly. So exchange1Input,
 * exchange2Input, reversed, rate and code are state shared with those listeners. onCreate must run
 * before swapCurrencies, because the view fields are only bound there.
 */
package com.pelviren.finance.a1003.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;

/**
 * 货币兑换方法
 */
public class ExchangeDialog extends Dialog {
    private int layoutId;
    Context context;
    EditText exchange1Input;
    TextView exchange2Input;
    private TextView exchange1View;
    private TextView exchange2View;
    private Button changeButton,changeAllButton;
    private Button cancelButton;
    private String firstCurrencyName, firstAmount, secondAmount;
    /**
     * True while the sides are swapped; AmountTextWatcher then multiplies by rate instead of
     * dividing by it.
     */
    boolean reversed;
    String code;
    /**
     * Price per 100 units of the foreign currency, as derived in RatesCallback.
     */
    float rate;
    private Animation swapAnimation;

    public ExchangeDialog(Context context, int theme, int layoutId, String firstCurrencyName,
                          float rate, String secondAmount, String firstAmount,
                          boolean reversed,String code) {
        super(context, theme);
        this.context = context;
        this.layoutId = layoutId;
        this.firstCurrencyName = firstCurrencyName;
        this.rate = rate;
        this.secondAmount = secondAmount;
        this.firstAmount = firstAmount;
        this.reversed = reversed;
        this.code=code;
    }

    /**
     * Exchanges both labels and both amounts but leaves reversed alone, so callers flip it
     * themselves. Setting exchange1Input fires AmountTextWatcher, which rewrites exchange2Input,
     * and the saved text then overwrites that result.
     */
    public void swapCurrencies() {
        if (changeButton != null && swapAnimation != null) {
            changeButton.startAnimation(swapAnimation);
        }
        String temp = exchange1View.getText().toString();
        exchange1View.setText(exchange2View.getText().toString());
        exchange2View.setText(temp);

        temp = exchange1Input.getText().toString();
        exchange1Input.setText(exchange2Input.getText().toString());
        exchange2Input.setText(temp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);

        exchange1View = (TextView) findViewById(R.id.exchange1);
        exchange2View = (TextView) findViewById(R.id.exchange2);
        exchange1Input = (EditText) findViewById(R.id.exchange1_num);
        exchange2Input = (TextView) findViewById(R.id.exchange2_num);
        changeButton = (Button) findViewById(R.id.change);
        cancelButton = (Button) findViewById(R.id.cancel);
        changeAllButton = (Button) findViewById(R.id.changeall);

        exchange1View.setText(firstCurrencyName);
        exchange1Input.setText(firstAmount);
        exchange1Input.setFocusable(true);

        exchange2View.setText("人民币");
        exchange2Input.setText(secondAmount);

        // Plays the swap animation once on opening, with the same null check that swapCurrencies
        // uses.
        swapAnimation = AnimationUtils.loadAnimation(context, R.anim.exchange180);
        if (changeButton != null && swapAnimation != null) {
            changeButton.startAnimation(swapAnimation);
        }


        // Applies the saved direction before the listeners are attached, so this swap triggers no
        // recalculation.
        if (reversed)
            swapCurrencies();


        cancelButton.setOnClickListener(new DismissClickListener(this));
        changeButton.setOnClickListener(new SwapClickListener(this));
        exchange1Input.addTextChangedListener(new AmountTextWatcher(this));
        changeAllButton.setOnClickListener(new ConfirmClickListener(this));
    }

}
