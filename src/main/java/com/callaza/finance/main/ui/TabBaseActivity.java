/*
 * Base for tab-hosting activities built on TabActivity. Every setContentView tints the status bar
 * with top_notify. setStatusBarColor sets the translucent-status window flag on KitKat and later,
 * then has StatusBarHelper paint the colour. BaseActivity children hosted in these tabs pad their
 * root view by the status bar height because of this translucency.
 */
package com.callaza.finance.main.ui;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.callaza.finance.update.StatusBarHelper;
import com.fx678.shenyin7.finace.R;

public class TabBaseActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set here starts with the day colour; MainA later switches to the night
        // colour where needed.
        setStatusBarColor(R.color.top_notify);
    }

    public void setStatusBarColor(@NonNull int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarHelper tintManager = new StatusBarHelper(this);
        tintManager.setTranslucent(true);
        tintManager.setColor(statusColor);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
