/*
 * When the view is created, the channel lists are read from ChannelDataManager for channelType,
 * views are bound into fields, the pager is built over allChannels, and the grids and buttons get
 * their listeners; onResume binds the views again. A grid tap either jumps the pager to a channel
 * or, in edit mode, snapshots the tapped cell, adds its channel hidden to the opposite grid and
 * posts the move after 50 ms. applyChannelChanges saves the edited lists, then rebuilds the
 * adapters, tabs and pager from what was stored.
 */
package com.callaza.finance.news.fragment;

import android.animation.ObjectAnimator;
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
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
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

import com.callaza.finance.m1010.adapter.OtherChannelAdapter;
import com.callaza.finance.m1010.adapter.UserChannelAdapter;
import com.callaza.finance.m1010.db.ChannelDataManager;
import com.callaza.finance.m1010.data.NewsConfig;
import com.callaza.finance.m1010.service.ExtendedResultListener;
import com.callaza.finance.m1010.view.ChannelEditListener;
import com.callaza.finance.m1010.view.DragGrid;
import com.callaza.finance.m1010.view.OtherGridView;
import com.callaza.finance.m1010.view.SlidingTabLayout;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;

/**
 * Tab strip and ViewPager over the user's channels, plus a channel-pick panel with two grids.
 * Tapping a channel moves it between the grids. Many fields are static so static helpers and the
 * receiver can reach them. They point at the views bound most recently until those views are destroyed.
 */
public class SlidingTabsBasicFragment extends Fragment
		implements AdapterView.OnItemClickListener, ChannelEditListener {
	/**
	 * This is the host activity, set in onAttach and onResume; toggleChannelPick uses it to set
	 * status bar translucency.
	 */
	static ExtendedResultListener configListener;
	private Activity hostActivity;
	View rootView;
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;
	private static ImageView channelPickIcon;
	static Button editSubmitButton;
	private static ImageButton channelPickOverButton;
	private static ScrollView channelPickLayout;
	/**
	 * Picks the direction of the next panel toggle; only on API 10 and lower does
	 * toggleChannelPick flip it itself.
	 */
	static boolean channelPickHidden = false;
	/**
	 * Selects the channel set that ChannelDataManager reads and saves, and is reset to "1"
	 * whenever the view is destroyed.
	 */
	public static String channelType;
	/**
	 * True while edit mode is on; the close receiver refuses to toggle the panel during that time.
	 */
	static boolean editing = false;
	static OtherChannelAdapter otherAdapter;
	static UserChannelAdapter userAdapter;
	private ArrayList<NewsConfig> otherChannels = new ArrayList();
	private ArrayList<NewsConfig> userChannels = new ArrayList();
	static DragGrid userGrid;
	static OtherGridView otherGrid;
	/**
	 * Sets the pager's offscreen page limit and is reloaded after each save.
	 */
	ArrayList<NewsConfig> allChannels;
	/**
	 * While this is true, handleGridItemClick ignores every tap.
	 */
	boolean clickLocked = false;
	int selectedIndex = -1;

	public static void animateTranslationY(View view, Boolean hidden) {
		// A hidden value of true slides the view from 0 up to minus its height; false makes it
		// visible first, then slides it from minus its height to 0. For a 600-pixel panel, true
		// runs from 0 to -600 over 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
				new float[] { hidden.booleanValue() ? 0.0F : -view.getHeight(), hidden.booleanValue() ? -view.getHeight() : 0.0F }).setDuration(300L);

		if (!hidden.booleanValue()) {
			view.setVisibility(View.VISIBLE);
		}
		animator.start();
		animator.addListener(new TabsHideAnimatorListener(view));
	}

	private ViewGroup createOverlayLayout() {
		// The overlay sits in the window's decor view, so a moving snapshot can be drawn over the
		// whole window at window coordinates.
		ViewGroup decor = (ViewGroup)getActivity().getWindow().getDecorView();
		LinearLayout frame = new LinearLayout(getActivity());
		frame.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		decor.addView(frame);
		return frame;
	}

	private int getScreenWidth() {
		return getActivity().getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform has no status_bar_height dimen, which leaves
		// the result at 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			configListener = (ExtendedResultListener)activity;
			hostActivity = activity;
		} catch (Exception e) {
			// A host that does not implement ExtendedResultListener fails at attach time rather
			// than later.
			throw new ClassCastException(activity.toString() +	" must implement ConfigNewsListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m1010_fragment_sample, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		channelType = "1";
		// The static fields are cleared only if they still hold this fragment's panel, so
		// destroying an older instance does not wipe views bound by a newer one.
		if (rootView != null && channelPickLayout == rootView.findViewById(R.id.channelpicklayout)) {
			configListener = null;
			channelPickIcon = null;
			editSubmitButton = null;
			channelPickOverButton = null;
			channelPickLayout = null;
			otherAdapter = null;
			userAdapter = null;
			userGrid = null;
			otherGrid = null;
		}
		super.onDestroyView();
	}

	private void initPager(int index) {
		pagerAdapter = new ChannelPagerAdapter(this, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new TabsPageTransformer(this));
		// Every channel page is kept alive: with 8 channels the limit is 7.
		viewPager.setOffscreenPageLimit(allChannels.size() - 1);
		// The title offset is half the screen width, for example 540 on a 1080-pixel-wide display.
		tabLayout.setTitleOffset(getScreenWidth() / 2);
		tabLayout.setViewPager(viewPager);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.m1010_column_bg);
		tabLayout.setSelectedDrawable(bmp);
		tabLayout.setOnPageChangeListener(new TabsPageChangeListener(this));
		viewPager.setCurrentItem(index);
	}

	/**
	 * Several targets are static fields, so the instance that binds most recently owns them.
	 */
	private void bindViews(View v) {
		viewPager = ((ViewPager)v.findViewById(R.id.viewpager));
		tabLayout = ((SlidingTabLayout)v.findViewById(R.id.sliding_tabs));
		channelPickLayout = ((ScrollView)v.findViewById(R.id.channelpicklayout));
		userGrid = ((DragGrid)v.findViewById(R.id.userGridView));
		otherGrid = ((OtherGridView)v.findViewById(R.id.otherGridView));
		channelPickIcon = ((ImageView)v.findViewById(R.id.channelpick));
		channelPickOverButton = ((ImageButton)v.findViewById(R.id.channelpickover));
		editSubmitButton = ((Button)v.findViewById(R.id.editsubmit));
	}

	@Override
	public void onEditModeChanged(boolean editChecked) {
		setEditMode(editChecked);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// isItemLongClick also serves as the edit-mode flag, since setEditMode sets both; in edit
		// mode every tap moves a channel.
		if (!userGrid.isItemLongClick()){
			if (adapter == otherGrid) {
				setEditMode(true);
				handleGridItemClick(adapter, view, position, id);
			} else {
				// Outside edit mode, a user-grid tap toggles the panel and shows the page at the
				// same position.
				toggleChannelPick();
				viewPager.setCurrentItem(position);
			}
		} else {
			handleGridItemClick(adapter, view, position, id);
		}
	}

	static void setEditMode(boolean flag) {
		// Valid only after bindViews and setupGridAdapters have run. Edit mode shows the submit
		// button and hides the close button, and leaving it does the reverse.
		editSubmitButton.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		channelPickOverButton.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
		editing = flag;
		userGrid.setItemLongClick(flag);
		userAdapter.setEditMode(flag);
		userAdapter.notifyDataSetChanged();
	}

	
	private synchronized void loadChannels() {
	    ChannelDataManager manager = new ChannelDataManager(getActivity(), channelType);
			allChannels = manager.getUserChannels();
		    userChannels = manager.getUserChannels();
		    otherChannels = manager.getOtherChannels();
		    // Closed right after reading, so later saves open a fresh manager.
		    manager.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The listener is cast again on resume because onDestroyView of an earlier instance
			// may have set the static field to null.
			configListener = (ExtendedResultListener)hostActivity;
		} catch (Exception e) {
			throw new ClassCastException(hostActivity.toString() + " must implement ConfigNewsListener");
		}
		// Rebinding points the static view fields back at this fragment's views; rootView must
		// already exist.
		bindViews(rootView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		 // The order matters: initPager reads allChannels.size() and tabs, and bindListeners uses
		 // the grids and buttons set by bindViews.
		 loadChannels();
		 bindViews(view);
		 initPager(0);
		 bindListeners();
	}

    static void toggleChannelPick() {
		if (channelPickLayout != null) {
			// API 11 and up animate the panel with ObjectAnimator, and both version ranges do it
			// the same way; API 10 and lower switch visibility and flip channelPickHidden here.
			if (Build.VERSION.SDK_INT > 20  ){
				animateTranslationY(channelPickLayout, Boolean.valueOf(channelPickHidden));			
			} else if (Build.VERSION.SDK_INT > 10){
				animateTranslationY(channelPickLayout, Boolean.valueOf(channelPickHidden));			
			} else {
				channelPickLayout.setVisibility(channelPickHidden ? View.INVISIBLE : View.VISIBLE);
				channelPickHidden = !channelPickHidden;
			}
			// Translucency follows the flag as it stands after the branch above.
			configListener.setTranslucentStatus(!channelPickHidden);
		}
	}

	/**
	 * 点击频道后生成移动动画，并把该频道加入另一栏
	 */
	private void handleGridItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (!clickLocked) {
			switch (adapter.getId()) {
			// 频道管理栏
			case R.id.userGridView:
				// position为 0 的不可以进行任何操作
				if (position != 0) {
					ImageView moveImageView = createDragImage(view);

					if (moveImageView != null) {
						TextView toTextView = (TextView) view.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						toTextView.getLocationInWindow(startLocation);
						final NewsConfig channel = ((UserChannelAdapter) adapter.getAdapter()).getChannel(position);// 获取点击的频道内容
						// The channel is added to the other grid first but kept hidden, and the
						// move is posted 50 ms later with the snapshot, start location, channel
						// and position.
						otherAdapter.setVisible(false);
						otherAdapter.addItem(channel);
						new Handler().postDelayed(new TabsScrollRunnable(this, moveImageView, startLocation, channel, position), 50L);
					}
				}
				break;
			case R.id.otherGridView:
				// 生成动画
				ImageView moveImageView = createDragImage(view);

				if (moveImageView != null) {
					TextView toTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					toTextView.getLocationInWindow(startLocation);
					final NewsConfig channel = ((OtherChannelAdapter) adapter.getAdapter()).getChannel(position);
					// The same steps run in the opposite direction: the channel is added, hidden,
					// to the user grid.
					userAdapter.setVisible(false);
					userAdapter.addItem(channel);
					new Handler().postDelayed(new OtherChannelMoveRunnable(this,
							moveImageView, startLocation, channel, position), 50L);
				}
				break;
			default:
				break;
			}
		}
	}

	final void animateItemMove(View moveView, int[] startLocation, int[] endLocation, final NewsConfig moveChannel, final GridView clickGridView) {
		int[] initLocation = new int[2];
		//获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		//得到要移动的VIEW,并放入对应的容器中
		ViewGroup moveViewGroup = createOverlayLayout();
		// The snapshot is put into the overlay at its own window location by using margins.
		View mMoveView = addViewWithOffset(moveViewGroup, moveView, initLocation);
		//创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0]-0, endLocation[0]-0,
				startLocation[1]-getStatusBarHeight(), endLocation[1]-getStatusBarHeight());
		moveAnimation.setDuration(300L);//动画时间
		moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		//动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new ItemMoveAnimationListener(this, moveViewGroup, mMoveView, clickGridView));
	}
	
	private ImageView createDragImage(View clickView) {
		// The old cache is discarded so the snapshot shows the cell as it looks now. The bitmap is
		// copied because disabling the cache releases it.
		clickView.destroyDrawingCache();
		clickView.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(clickView.getDrawingCache());
		clickView.setDrawingCacheEnabled(false);
		ImageView moveImageView = new ImageView(this.getActivity());
		moveImageView.setImageBitmap(bm);
		return moveImageView;
	}
	
	
	final void applyChannelChanges() {
		ChannelDataManager manager = new ChannelDataManager(getActivity(), channelType);
		// Every other channel is unchecked and appended to userChannels, and the combined list is
		// saved. All three lists are then read back from the manager.
		for (NewsConfig newsConfig : otherChannels) {
			newsConfig.setChecked(false);
		}
		userChannels.addAll(otherChannels);
		manager.saveUserChannels(userChannels);
		allChannels = manager.getUserChannels();
		userChannels = manager.getUserChannels();
		otherChannels = manager.getOtherChannels();
		manager.close();
		// New adapters wrap the reloaded lists, the tabs reset and the pager returns to the first
		// page.
		setupGridAdapters();
		userAdapter.notifyDataSetChanged();	
		otherAdapter.notifyDataSetChanged();		
		pagerAdapter.notifyDataSetChanged();
		tabLayout.reset();		
		viewPager.setCurrentItem(0);
	}
	
	private void setupGridAdapters() {
		// 初始化频道栏GridView
		userAdapter = new UserChannelAdapter(getActivity(), this.userChannels);
		userGrid.setAdapter(userAdapter);
		userGrid.setItemLongClicked(this);
		userGrid.setOnItemClickListener(this);
		// 初始化其他频道GridView
		otherAdapter = new OtherChannelAdapter(getActivity(), this.otherChannels);
		otherGrid.setAdapter(otherAdapter);
		otherGrid.setOnItemClickListener(this);
	}
	
	private void bindListeners() {
		setupGridAdapters();
		channelPickIcon.setOnClickListener(new TabsActionClickListener(this));
		channelPickOverButton.setOnClickListener(new TabsToggleClickListener(this));
		editSubmitButton.setOnClickListener(new TabsPanelClickListener(this));		
	}

	private View addViewWithOffset(ViewGroup superView, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		superView.addView(view);
		android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins place the view at window coordinates inside the full-screen overlay; a
		// location of [120, 640] gives a left margin of 120 and a top margin of 640.
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
}
