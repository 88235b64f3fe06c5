/*
 * Full-screen launch advert. For the screen_size extra, it reads the advert cached by AdUpdateTask
 * and shows the image either from the file cache through message 950 or by loading its URL with
 * Glide. It counts down through message 951 for the stored number of seconds. Message 925 ends the
 * screen through goToMain, sent from the countdown, the countdown view, back or the onclick2out
 * view, while a single tap opens the advert link in ContentWebPage. StartAdHandler does the
 * message work, reading imageName, adBitmap, adImageView and countdown from here.
 */
package com.callaza.finance.launch.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.ContentWebPage;
import com.pelviren.finance.util2.StorageUtils;
import com.pelviren.finance.util2.WebPageLauncher;
import com.bumptech.glide.Glide;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

public class StartAdvertA extends Activity {
    private String adTitle;
    private String imageUrl;
    String imageName;
    private String adUrl;
    private String adTime;
    private String adVersion;
    private String oldAdv;
    private String screenSize;

    private TextView countdownView;
    private GestureDetector gestureDetector;
    Bitmap adBitmap;
    SharedPreferences prefs;
    ImageView adImageView;
    private WebPageLauncher adHelper;

    /**
     * Seconds left in the countdown.
     */
    int countdown = 0;

    /**
     * Shared with StartAdHandler and StartAdClickListener, which post to it.
     */
    Handler handler = new StartAdHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1000_start_advert_a);

        initGestures();
        Bundle extras = getIntent().getExtras();
        // Selects which cached advert to show, e.g. ADVERT_LAUNCH_720_1280; the extras must carry
        // it.
        screenSize = extras.getString("screen_size");

        adHelper = new WebPageLauncher();
        adImageView = (ImageView) findViewById(R.id.logoImageView);

        initAd();
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        countdownView = (TextView) findViewById(R.id.tv_time);
        countdownView.setOnClickListener(new StartAdClickListener(this));
        prefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
        // AdUpdateTask stores key plus the advert key with the key itself as value, so this
        // matches only if the last update delivered an advert for this size.
        if (screenSize.equals(prefs.getString("key" + screenSize, ""))) {
            adTitle = prefs.getString("title" + screenSize, ""); // 广告标题
            imageUrl = prefs.getString("image_url" + screenSize, "");
            adUrl = prefs.getString("url" + screenSize,
                    ""); // 广告链接
            adTime = prefs.getString("time" + screenSize, ""); // 秒
            adVersion = prefs.getString("v" + screenSize, "");
            oldAdv = prefs.getString("key_old_adv" + screenSize, "");
            // Same naming as LogoA, so the file that LogoAdImageTask cached for this version is
            // the one loaded.
            imageName = screenSize + "v" + adVersion + ".png";
            long timeSpan = StorageUtils.availableExternalBytes();
            // A missing time gives 0, so the countdown ends on its first tick.
            if (adTime == null || adTime.equals("")) {
                countdown = 0;
            } else {
                countdown = Integer.parseInt(adTime);
            }
            // With external storage present and more than 20000 reported by
            // availableExternalBytes, the cached file is used, and a missing file leaves through
            // 925; otherwise Glide fetches imageUrl with a placeholder.
            if (StorageUtils.hasExternalStorage(this) && timeSpan > 20000) {
                handler.sendEmptyMessage(950);
            } else {
                Glide.with(this).load(imageUrl).placeholder(R.drawable.newslist_img_defaults).into(adImageView);
            }
            // Queued after 950, so the cached image is set before the first tick; ticks repeat
            // every second until countdown reaches 1.
            handler.sendEmptyMessage(951);
        } else {
            // No advert for this size, so the screen leaves immediately.
            handler.sendEmptyMessage(925);
        }
    }

    final void goToMain() {
        // Clears queued or delayed messages so that a pending tick or 925 cannot call goToMain
        // again after this activity finishes.
        handler.removeMessages(925);
        handler.removeMessages(951);
        handler.removeMessages(950);
        Intent intent = new Intent(StartAdvertA.this, HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity forward and removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    private void initGestures() {
        // The detector only sees touches passed in by onTouchEvent.
        gestureDetector = new GestureDetector(this, gestureListener);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent p) {
                return false;
            }
        });
    }

    private android.view.GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent p) {
            // Any single tap that reaches the activity opens the advert link.
            openAdWeb();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float p3,
                                float p4) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float p3,
                               float p4) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning true from onDown lets the detector follow the gesture and report
            // onSingleTapUp.
            return true;
        }
    };

    /**
     * HomeActivity is started before the web page, so closing the page returns to HomeActivity
     * rather than to the advert.
     */
    public void openAdWeb() {
        // Stops the countdown and any pending 925, so goToMain does not also start HomeActivity.
        handler.removeMessages(925);
        handler.removeMessages(951);
        handler.removeMessages(950);
        startActivity(new Intent(this, HomeActivity.class));
        // 友盟统计
        MobclickAgent.onEvent(this, "ADVERT_LAUNCH");
        Intent it = new Intent(this, ContentWebPage.class);
        // ContentWebPage reads these two extras, web_url and web_title.
        it.putExtra("web_url", adUrl);
        it.putExtra("web_title", adTitle);
        startActivity(it);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        handler.sendEmptyMessage(925);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onClick(View v) {
        switch (v.getId()) {

            // Only the onclick2out view leaves the advert; other ids fall through.
            case R.id.onclick2out:
                handler.sendEmptyMessage(925);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume calls are paired for the analytics session of this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
