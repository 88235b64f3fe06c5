/*
 * Styles screens at the moment their layout is set. A top-level activity gets the layout's toolbar
 * and the top_notify tint, unless the static skipStatusBar flag is set. An activity embedded in a
 * TabStatusBarActivity on KitKat or later instead pads its ll_root view by the status bar height,
 * so its content clears the host's translucent bar. setStatusBarColor can be called again later to
 * retint.
 */
package com.pelviren.finance.ui;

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

import com.pelviren.finance.util2.DisplayUtils;
import com.pelviren.finance.util2.StatusBarHelper;
import com.fx678.shenyin7.finace.R;

/**
 * Base activity that tints the status bar and sets up the toolbar.
 */
public class StatusBarActivity extends AppCompatActivity {

    /**
     * Global flag read in setContentView. While it is true, top-level screens still get the
     * toolbar but skip the tint.
     */
    public static boolean skipStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes. That flag exists from
     * KitKat onward, hence the target annotation.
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
     * color is a color resource id passed to StatusBarHelper. The window flag is set only on
     * KitKat or later, while the helper is called on every version.
     */
    public void setStatusBarColor(@NonNull int color) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarHelper helper = new StatusBarHelper(this);
        helper.setTranslucent(true);
        helper.setStatusBarColor(color);
    }
    
    public void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    
    public Context getContext() {
        return this;
    }

    /**
     * Layouts without my_awesome_toolbar get no action bar. With one, the bar shows the up arrow
     * and no title.
     */
    protected void initToolbar() {
        Toolbar mToolbar;
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (getParent() == null) {
            initToolbar();
            if(!skipStatusBar) {
                setStatusBarColor(R.color.top_notify);
            }
        } else if (getParent() instanceof TabStatusBarActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hosted inside a tab activity: keep the content below the translucent status bar
            ViewGroup rootView  = (ViewGroup) findViewById(R.id.ll_root);
            if (rootView != null) {
                rootView.setPadding(0,DisplayUtils.getStatusBarHeight(this),0,0);
            }
        }
    }
}
