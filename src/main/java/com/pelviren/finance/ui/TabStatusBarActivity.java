/*
 * Tab host base whose status bar gets the top_notify tint each time a layout is set. Subclasses
 * such as HomeActivity can retint afterwards with setStatusBarColor. This host's translucent bar
 * is what embedded StatusBarActivity screens pad their root view for.
 */
package com.pelviren.finance.ui;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.pelviren.finance.util2.StatusBarHelper;
import com.fx678.shenyin7.finace.R;

/**
 * Tab host activity that tints the status bar.
 */
public class TabStatusBarActivity extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passing false clears only the translucent bit and leaves the other window flags as they
     * were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean translucent) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (translucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    /**
     * Takes a color resource id. The translucent flag is set only on KitKat or later, while the
     * helper tint runs on every version.
     */
    public void setStatusBarColor(@NonNull int color) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarHelper helper = new StatusBarHelper(this);
        helper.setTranslucent(true);
        helper.setStatusBarColor(color);
    }

    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBarColor(R.color.top_notify);
    }
}
