/*
 * Shows news channels as ViewPager pages with a tab strip, plus an editing panel with two grids:
 * selected channels (ChannelPickOverView) and unselected ones (ExpandedGridView). Channel lists
 * come from NewsDao under the static rootView key; refreshChannels saves the new order and reloads
 * everything. Clicking a cell in one grid adds its channel to the other grid's adapter and flies a
 * bitmap snapshot of the cell there on an overlay laid over the window. Views, adapters and edit
 * state are static, so toggleTips, setEditMode and the broadcast receiver reach the views last
 * bound by bindViews. onViewCreated must load channels and bind views before the pager and
 * adapters are built.
 */
package com.pelviren.finance.news.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.m1010.adapter.ChannelEditAdapter;
import com.pelviren.finance.m1010.adapter.ChannelListAdapter;
import com.pelviren.finance.m1010.api.LoadingViewCallback;
import com.pelviren.finance.m1010.bean.NewsConfig2;
import com.pelviren.finance.m1010.chart.ChannelPickOverView;
import com.pelviren.finance.m1010.chart.DragStateListener;
import com.pelviren.finance.m1010.chart.ExpandedGridView;
import com.pelviren.finance.m1010.chart.ViewPagerTabStrip;
import com.pelviren.finance.m1010.db.NewsDao;

import java.util.ArrayList;

/**
 * 新闻栏目页: 频道切换与频道编辑(添加, 删除, 长按拖动)
 */
public class SlidingTabsBasicFragment extends Fragment implements AdapterView.OnItemClickListener, DragStateListener {

    /**
     * 频道数据库标识, 视图销毁时置为"1"
     */
    public static String rootView;
    /**
     * 频道编辑视图监听器
     */
    static LoadingViewCallback configNewsListener;
    /**
     * These static view fields are reassigned by every bindViews call, in onViewCreated and again
     * on each resume.
     */
    private static ImageView orderContinueImage;
    private static ImageButton categoryTextButton;
    private static ScrollView tipScrollView;
    /**
     * toggleTips flips this flag itself only in its pre-Honeycomb branch; it also feeds the reveal
     * and slide helpers.
     */
    static boolean tipsHidden = false;
    /**
     * Changed through setEditMode; the close receiver reads it to block closing while editing.
     */
    static boolean editMode = false;
    static Button categorySubButton;
    /**
     * 自定义频道
     */
    static ChannelEditAdapter channelAdapter;
    static ChannelListAdapter userGridAdapter;
    static ChannelPickOverView channelPickOverView;
    static ExpandedGridView userGridView;
    View rootView2;
    private ViewPagerTabStrip tabIndicator;
    private ViewPager viewPager;
    private TabsPagerAdapter pagerAdapter;
    /**
     * Filled by the same selected-channels query as selectedChannels but in a separate read;
     * initPager sizes the offscreen limit from it.
     */
    ArrayList<NewsConfig2> allChannels;
    private Activity hostActivity;
    /**
     * 未选择的频道列表
     */
    private ArrayList<NewsConfig2> otherChannels = new ArrayList<NewsConfig2>();
    /**
     * 已选择的频道列表
     */
    private ArrayList<NewsConfig2> selectedChannels = new ArrayList<NewsConfig2>();


    /**
     * 是否正在播放动画
     */
    boolean animating = false;
    /**
     * 当前位置
     */
    int currentPosition = -1;

    /**
     * 将view添加到布局中的指定位置
     *
     * @param linearLayout
     * @param view
     * @return
     */
    private View addPositionedView(ViewGroup linearLayout, View view, int[] location) {
        // location holds window coordinates; they become the view's margins inside the full-window
        // overlay, which places it at that same point.
        int x = location[0];
        int y = location[1];
        linearLayout.addView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    private void initPager(int iCurrPos) {
        pagerAdapter = new TabsPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new TabPageTransformer(this));
        // A limit of size minus one keeps every page alive, e.g. 6 channels keep the 5 pages
        // beside the current one; an empty list gives -1, which ViewPager raises to its default.
        viewPager.setOffscreenPageLimit(allChannels.size() - 1);
        // The tab titles are offset by half the screen width in pixels.
        tabIndicator.setTitleOffset(getScreenWidth() / 2);
        tabIndicator.setViewPager(viewPager);
        Bitmap bitmapDD = BitmapFactory.decodeResource(getResources(), R.drawable.m1010_btn_menu_with_dot);
        tabIndicator.setSelectedDrawable(bitmapDD);
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setCurrentItem(iCurrPos);
    }

    /**
     * 绑定控件
     *
     * @param rootview
     */
    private void bindViews(View rootview) {
        viewPager = (ViewPager) rootview.findViewById(R.id.drawer_layout);
        tabIndicator = (ViewPagerTabStrip) rootview.findViewById(R.id.line_red2);
        tipScrollView = (ScrollView) rootview.findViewById(R.id.impact_jiaoxiao_tv_str);
        channelPickOverView = (ChannelPickOverView) rootview.findViewById(R.id.channelpickover);
        userGridView = (ExpandedGridView) rootview.findViewById(R.id.userGridView);
        orderContinueImage = (ImageView) rootview.findViewById(R.id.btn_order_continue);
        categoryTextButton = (ImageButton) rootview.findViewById(R.id.my_category_text);
        categorySubButton = (Button) rootview.findViewById(R.id.my_category_text_sub);
    }

    /**
     * 圆形动画显示, 隐藏tips, Android5.0以上
     *
     * @param view
     * @param isShowing
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(View view, Boolean isShowing) {
        Animator anim = null;
        int cx = view.getWidth();
        int cy = 0;
        // The radius is the view's diagonal, e.g. 300 by 400 px gives 500, enough to cover the
        // whole view from its top-right corner (cx = width, cy = 0).
        int radius = (int) Math.sqrt(Math.pow(view.getHeight(), 2) + Math.pow(view.getWidth(), 2));
        // toggleTips passes tipsHidden here, so a true flag plays the shrinking reveal.
        if (isShowing) {
            // hiding view
            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0);
        } else {
            // showing view
            view.setVisibility(View.VISIBLE);
            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
        }
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.start();
        // The listener is attached after start but still receives the end of the 300 ms animation.
        Animator.AnimatorListener hideListener = new HideAnimatorListener(view);
        anim.addListener(hideListener);
    }

    /**
     * 频道移动动画
     *
     * @param startView 被点击频道的截图View
     */
    final void flyItemToTarget(View startView, int[] startLocation, int[] endLocation, NewsConfig2 config, GridView gridView) {
        int[] dragLoc = new int[2];
        startView.getLocationInWindow(dragLoc);
        TranslateAnimation translate = null;
        ViewGroup linearLayout = createOverlayLayout();
        View tipImage = addPositionedView(linearLayout, startView, dragLoc);
        // 滑动轨迹坐标
        int statusBarHeight = getStatusBarHeight();
        // Both y values are moved up by the status bar height, e.g. a start at y 500 with a 75 px
        // bar starts at 425.
        translate = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1] - statusBarHeight, endLocation[1] - statusBarHeight);
        translate.setDuration(300);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet aSet = new AnimationSet(true);
        // fillAfter is false, so the snapshot does not stay at the target; TabAnimationListener
        // gets the overlay, the snapshot and the grid to handle the end of the flight.
        aSet.setFillAfter(false);
        aSet.addAnimation(translate);
        tipImage.startAnimation(aSet);
        aSet.setAnimationListener(new TabAnimationListener(this, linearLayout, tipImage, gridView));
    }

    private void handleChannelClick(AdapterView<?> parent, View view, int position, long id) {
        // 不是正在播动画
        if (!animating) {
            switch (parent.getId()) {
                // 已选择频道列表
                case R.id.channelpickover:
                    // The first selected channel, position 0, cannot be moved out.
                    if (position != 0) {
                        ImageView redTip = createDrawingSnapshot(view);
                        if (redTip != null) {
                            TextView toRemove = (TextView) view.findViewById(R.id.my_category_tip_text);
                            int[] location = new int[2];
                            toRemove.getLocationInWindow(location);
                            NewsConfig2 config = ((ChannelEditAdapter) parent.getAdapter()).getItemAt(position);
                            // The channel is handed to the target adapter, with appending
                            // disabled, before the flight runs; the runnable is posted 50 ms later
                            // instead of running at once.
                            userGridAdapter.setAppendEnabled(false);
                            userGridAdapter.addItem(config);
                            new Handler().postDelayed(new TabIconAnimRunnable(SlidingTabsBasicFragment.this, redTip, location, config, position), 50L);
                        }
                    }
                    break;
                // 未选择频道列表
                case R.id.userGridView:
                    ImageView toRemove2 = createDrawingSnapshot(view);
                    if (toRemove2 != null) {
                        TextView gView = (TextView) view.findViewById(R.id.my_category_tip_text);
                        int[] location = new int[2];
                        gView.getLocationInWindow(location);
                        NewsConfig2 config = ((ChannelListAdapter) parent.getAdapter()).getItemAt(position);
                        channelAdapter.setAppendEnabled(false);
                        channelAdapter.addItem(config);
                        new Handler().postDelayed(new TabIconAnimRunnable2(SlidingTabsBasicFragment.this, toRemove2, location, config, position), 50L);
                    }
                    break;
            }
        }
    }

    /**
     * 生成view的截图
     *
     * @param view
     * @return
     */
    private ImageView createDrawingSnapshot(View view) {
        // The old cache is destroyed so the bitmap shows the cell as it is now, and it is copied
        // because disabling the drawing cache releases the cached bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(cacheBitmap);
        return iv;
    }

    /**
     * Show or hide with [Slide]Animation vertical
     *
     * @param contentView
     * @param hidden
     */
    public static void slideVertical(final View contentView, Boolean hidden) {
        // hidden true moves translationY from 0 to -height, sliding the view up out of sight.
        // false moves it from -height to 0 after making it visible. For a 200 px view the range is
        // 0 to -200.
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(contentView, "translationY",
                        new float[]{hidden ? 0 : -contentView.getHeight(),
                                hidden ? -contentView.getHeight() : 0})
                .setDuration(300);
        if (!hidden) {
            contentView.setVisibility(View.VISIBLE);
        }
        anim.start();
        Animator.AnimatorListener hideListener = new SlideHideAnimatorListener(contentView);
        anim.addListener(hideListener);
    }

    static void setEditMode(boolean b) {
        // Edit mode swaps the two header buttons, enables long-click dragging and shows the
        // subscribe icons on the selected grid.
        categorySubButton.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        categoryTextButton.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        editMode = b;
        channelPickOverView.setItemLongClick(b);
        channelAdapter.setShowSubscribeIcon(b);
        channelAdapter.notifyDataSetChanged();
    }

    private synchronized void loadChannels() {
        // rootView is the string key handed to NewsDao; it is null until onDestroyView sets it to
        // "1".
        NewsDao newsLoader = new NewsDao(getActivity(), rootView);
        allChannels = newsLoader.getSelectedConfigs();
        // 已选中频道
        selectedChannels = newsLoader.getSelectedConfigs();
        otherChannels = newsLoader.getUnselectedConfigs();
        // The DAO is closed as soon as all three lists are read.
        newsLoader.close();
    }

    final void refreshChannels() {
        NewsDao db = new NewsDao(getActivity(), rootView);
        // 不被选择的频道
        for (NewsConfig2 c : otherChannels) {
            // Unselected channels are saved unchecked after the selected ones, so the stored order
            // is selected then others before all three lists are reread.
            c.setChecked(false);
        }
        selectedChannels.addAll(otherChannels);
        db.saveNewsConfigs(selectedChannels);
        allChannels = db.getSelectedConfigs();
        // 已选择频道
        selectedChannels = db.getSelectedConfigs();
        // 未被选择频道
        otherChannels = db.getUnselectedConfigs();
        db.close();
        // setupAdapters builds new adapters from the reread lists, so the notifications below go
        // to those new adapters.
        setupAdapters();
        // 通知Adapter选择频道改变
        channelAdapter.notifyDataSetChanged();
        // 通知未选择频道改变
        userGridAdapter.notifyDataSetChanged();
        // 通知PagerAdapter
        pagerAdapter.notifyDataSetChanged();
        // Tabs are rebuilt and the pager returns to the first channel, since positions may have
        // shifted.
        tabIndicator.resetTabs();
        viewPager.setCurrentItem(0);
    }

    /**
     * 适配数据
     */
    private void setupAdapters() {
        channelAdapter = new ChannelEditAdapter(getActivity(), selectedChannels);
        channelPickOverView.setAdapter(channelAdapter);
        channelPickOverView.setItemLongClicked(this);
        channelPickOverView.setOnItemClickListener(this);
        userGridAdapter = new ChannelListAdapter(getActivity(), otherChannels);
        userGridView.setAdapter(userGridAdapter);
        userGridView.setOnItemClickListener(this);
    }

    private void bindClickListeners() {
        setupAdapters();
        // setupAdapters runs first, and the three header controls get their click handlers.
        orderContinueImage.setOnClickListener(new TabsRefreshClickListener(this));
        categoryTextButton.setOnClickListener(new TabsSettingsClickListener(this));
        categorySubButton.setOnClickListener(new TabsToggleClickListener(this));
    }

    /**
     * 显示隐藏TIPS内容
     */
    static void toggleTips() {
        if (tipScrollView != null) {
            // Above KITKAT_WATCH means API 21 and up, which gets the circular reveal; API 12 to 20
            // slides; older versions only flip visibility and the flag right here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                circularReveal(tipScrollView, tipsHidden);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                slideVertical(tipScrollView, tipsHidden);
            } else {
                // Before Honeycomb, we'll simply toggle visibility
                tipScrollView.setVisibility(tipsHidden ? View.INVISIBLE : View.VISIBLE);
                tipsHidden = !tipsHidden;
            }
            // In the animated branches tipsHidden is not changed here, so the translucent status
            // follows the flag's value from before this toggle.
            configNewsListener.setTranslucentStatus(!tipsHidden);
        }
    }

    private ViewGroup createOverlayLayout() {
        Window window = getActivity().getWindow();
        ViewGroup content = (ViewGroup) window.getDecorView();
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // The overlay fills the decor view, so addPositionedView's margins line up with window
        // coordinates.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        content.addView(linearLayout);
        return linearLayout;
    }

    private int getScreenWidth() {
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension; 0 is returned if it does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDragStateChanged(boolean dragMode) {
        setEditMode(dragMode);
    }

    @Override
    public void onAttach(Activity activity) {
        // 获取当前频道编辑视图监听器
        super.onAttach(activity);
        try {
            configNewsListener = (LoadingViewCallback) activity;
            this.hostActivity = activity;
        } catch (Exception e) {
            // Unlike the list fragment, an activity that is not a LoadingViewCallback makes attach
            // fail with ClassCastException.
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.m1010_fragment_sample, container, false);
        return rootView2;
    }

    @Override
    public void onDestroyView() {
        // Later NewsDao opens use the key "1" once this view is destroyed.
        rootView = "1";
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside long-click editing, a tap in the unselected grid enters edit mode and moves that
        // channel; a tap in the selected grid toggles the tips and opens the page at the same
        // position, which relies on that grid's order matching allChannels.
        if (!channelPickOverView.isItemLongClick()) {
            // 不是正在编辑
            if (parent == userGridView) {
                // 当前不在编辑模式, 切换模式
                setEditMode(true);
                handleChannelClick(parent, view, position, id);
            } else {
                // 显示隐藏TIPS内容
                toggleTips();
                // 切换到对应页面
                viewPager.setCurrentItem(position);
            }
        } else {
            // 编辑模式下处理频道点击
            handleChannelClick(parent, view, position, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 频道编辑视图监听器
        try {
            // The listener is cast again and bindViews rebinds the static view fields to this
            // fragment's root view on every resume.
            configNewsListener = (LoadingViewCallback) hostActivity;
        } catch (Exception e) {
            throw new ClassCastException(hostActivity.toString() + " must implement ConfigNewsListener");
        }
        bindViews(rootView2);
    }

    /**
     * Channels are loaded and views bound before initPager and setupAdapters, which need both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 读取频道数据
        loadChannels();
        // 初始化Views
        bindViews(view);
        // 初始化PagerAdapter与Fragment关联
        initPager(0);
        // 设置UI
        bindClickListeners();
    }

}
