/*
 * Lets the user reorder and delete saved price entries before saving. onCreate reads the flag
 * extra, loads rows through CustomPriceDao into items, and binds them to a DragListView through
 * CustomPriceAdapter. The listener classes in this package act on the package-visible adapter,
 * items, dragListView and flag fields. Edits stay in memory until SaveClickListener writes items
 * back and finishes the activity.
 */
package com.pelviren.finance.edit;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.finance.util2.DataManager;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.custom.drag.DragListView;
import com.pelviren.finance.custom.drag.DropListener;
import com.pelviren.finance.model.CustomPrice;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;

public class EditCustomPriceActivity extends StatusBarActivity {


    /**
     * Built in onCreate; the listeners read it, so they must not fire before then.
     */
    CustomPriceAdapter adapter = null;
    private LinearLayout submitButton;
    /**
     * Static, so one value is shared by all instances and reassigned on each onCreate.
     */
    private static DataManager dataManager;
    /**
     * Taken from the "flag" intent extra; it chooses the database file in CustomPriceDao and the
     * preference key in SaveClickListener.
     */
    String flag;


    DragListView dragListView;
    /**
     * Backs the adapter directly, so adapter edits change this list.
     */
    ArrayList<CustomPrice> items;
    private DropListener dropListener = new DragListener(this);

    /**
     * Opens a short-lived DAO and closes it right after reading; rows come back sorted by stored
     * position.
     */
    private ArrayList<CustomPrice> loadItems() {
        ArrayList<CustomPrice> list;
        CustomPriceDao customPriceDao = new CustomPriceDao(this, flag);
        list = customPriceDao.getAll();
        customPriceDao.close();
        return list;
    }


    /**
     * Reads the title from items, the same list the adapter shows, so index names the row that
     * fired onDelete. Confirming removes that row through DeleteConfirmListener; cancelling only
     * closes the dialog.
     */
    synchronized void confirmDelete(final int index) {
        String title = ("删除 " + items.get(index).getCodename().toString() + " ?");
        OnClickListener positive = new DeleteConfirmListener(this, index);
        OnClickListener negative = new CancelDialogListener(this);

        new AlertDialog.Builder(this)
                .setMessage(title)
                .setCancelable(true)
                .setPositiveButton("删除", positive)
                .setNegativeButton("取消", negative)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1004_edit_custom_drag_a);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            //将Toolbar显示到界面
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Must be read before loadItems, which passes it to the DAO constructor; a missing extra
        // makes that constructor throw at flag.equals.
        flag = getIntent().getStringExtra("flag");

        dataManager = DataManager.getInstance();

        submitButton = (LinearLayout) findViewById(R.id.edit_submit);
        submitButton.setOnClickListener(new SaveClickListener(this));

        TextView activity_title = (TextView) findViewById(R.id.title);
        if (LoginPrefs.isAlwaysTrue(getContext())) {
            findViewById(R.id.ll_module).setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            this.setStatusBarColor(R.color.top_notify_night);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_day);
            activity_title.setTextColor(getResources().getColor(R.color.title_color_night));
        } else {
            findViewById(R.id.ll_module).setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            this.setStatusBarColor(R.color.top_notify);
            toolbar.setBackgroundResource(R.drawable.title_shadow);
            activity_title.setTextColor(getResources().getColor(R.color.title_color));
        }

        dragListView = (DragListView) findViewById(R.id.draglistview);

        // Loaded before the adapter is built because CustomPriceAdapter's constructor reads
        // activity.items.
        items = loadItems();

        adapter = new CustomPriceAdapter(this);
        dragListView.setAdapter(adapter);
        dragListView.setDropListener(dropListener);
        dragListView.setOnItemClickListener(new ItemClickListener(this));
        dragListView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
