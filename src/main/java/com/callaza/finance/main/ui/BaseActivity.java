/*
 * Base for screens that can run standalone or as a child of a tab host. setContentView inflates
 * the layout, then branches. Hosted inside a TabBaseActivity, the root view is padded below the
 * status bar. Standalone, the toolbar is installed and the status bar is tinted. setStatusBarColor
 * sets the translucent-status window flag on KitKat and later, then has StatusBarHelper paint the
 * given colour behind it.
 */
package com.callaza.finance.main.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.callaza.finance.update.DensityUtil;
import com.callaza.finance.update.StatusBarHelper;
import com.fx678.shenyin7.finace.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onLayoutReady() {

    }

    /**
     * Context used for toasts. The method is public and non-final, so a subclass can return a
     * different context.
     */
    public Context getHostContext() {
        return this;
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A child of a tab host gets no toolbar or tint of its own. Because the host's status bar
        // is translucent, padding ll_root by the status bar height keeps content from drawing
        // under it. Layouts without ll_root, or versions before KitKat, get no padding.
        if (getParent() != null) {
            if (getParent() instanceof TabBaseActivity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ViewGroup rootView = (ViewGroup) findViewById(R.id.ll_root);
                    if (rootView != null) {
                        int statusBarHeight = DensityUtil.getStatusBarHeight(this);
                        rootView.setPadding(0, statusBarHeight, 0, 0);
                    }
                }
            }
            return;
        }
        setupToolbar();

        // The flag is static, so once set it affects every later standalone screen in the process
        // until it is reset.
        if (!skipStatusBarColor) {
            setStatusBarColor(R.color.top_notify);
        }
    }

    public void setStatusBarColor(@NonNull int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarHelper tintManager = new StatusBarHelper(this);
        tintManager.setTranslucent(true);
        tintManager.setColor(statusColor);
    }

    /**
     * Installs my_awesome_toolbar as the action bar, with the up arrow shown and the title hidden.
     * Layouts without that id are left unchanged.
     */
    protected void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            // Allows you to press on the 'home button' to navigate up
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getHostContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by all instances and read only in setContentView, after the toolbar step.
     */
    public static boolean skipStatusBarColor = false;
}
