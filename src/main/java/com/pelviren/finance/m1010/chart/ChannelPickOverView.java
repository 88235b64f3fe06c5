/*
 * On every press, onInterceptTouchEvent records the down point, refreshes the column count and
 * installs a new DragLongClickListener that carries a copy of the down event. Once a drag image
 * exists, onTouchEvent moves that floating ImageView in a WindowManager overlay with the finger.
 * onMove then animates the cells between the start cell and the hovered cell. Up or cancel removes
 * the overlay and re-pins the adapter. The positions, drag offsets, isMoving and lastAnimationTag
 * are package fields, shared with the listener classes.
 */
package com.pelviren.finance.m1010.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelviren.finance.m1010.adapter.ChannelEditAdapter;

/**
 * 已选频道网格：长按进入编辑模式，编辑模式下再长按拖动频道排序（第一个不动），
 * 松手时由 ReorderAnimationListener 把顺序写回 ChannelEditAdapter
 */
public class ChannelPickOverView extends GridView {

	boolean isEditMode = false;
	DragStateListener dragStateListener;
	Vibrator vibrator;
	int startPosition;
	int dragPosition;
	int dropPosition;
	int itemHeight;
	int itemWidth;
	int itemTotalCount;
	/**
	 * Defaults to 4 and is replaced on each ACTION_DOWN by getNumColumns, but only when that is
	 * positive.
	 */
	int columnCount = 4;
	int lastRowItemCount;
	int rowCount;
	int downX;
	int downY;
	int dragPointX;
	int dragPointY;
	int dragOffsetX;
	int dragOffsetY;
	View dragItemView;
	/**
	 * onTouchEvent starts a new reorder pass only while this is false.
	 */
	boolean isMoving = false;
	/**
	 * toString of the animation started for the cell at dropPosition, so that animation can be
	 * told apart from the others started in the same pass.
	 */
	String lastAnimationTag;
	/**
	 * Non-null exactly while a drag overlay is on screen; onTouchEvent uses it as the switch for
	 * drag handling.
	 */
	private ImageView dragImageView;
	private WindowManager.LayoutParams windowParams;
	private final WindowManager windowManager;

	public ChannelPickOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setItemLongClick(boolean editMode) {
		isEditMode = editMode;
	}

	public boolean isItemLongClick() {
		return isEditMode;
	}

	public void setItemLongClicked(DragStateListener listener) {
		dragStateListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			if (getNumColumns() > 0) {
				columnCount = getNumColumns();
			}
			// MotionEvent.obtain makes a copy because the framework recycles the original event
			// after dispatch, and the long-click listener uses the down event later.
			setOnItemLongClickListener(new DragLongClickListener(this, MotionEvent.obtain(ev)));
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only when an overlay exists and dragPosition is valid does the grid handle drag moves;
		// otherwise it scrolls and clicks as usual.
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Raw screen coordinates minus the grab point inside the cell and the offsets,
					// so the image stays under the finger at the point where it was grabbed.
					windowParams.x = (int) ev.getRawX() - dragPointX - dragOffsetX;
					windowParams.y = (int) ev.getRawY() - dragPointY - dragOffsetY;
					windowManager.updateViewLayout(dragImageView, windowParams);
					if (!isMoving) {
						onMove(x, y);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					requestDisallowInterceptTouchEvent(false);
					break;
			}
			// Every event is consumed during a drag, so the grid itself does not scroll.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 在手指位置显示被拖动项的截图 */
	void startDrag(Bitmap bitmap, int rawX, int rawY) {
		// Any leftover overlay is removed first, so at most one drag image is ever added to the
		// window.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = rawX - dragPointX - dragOffsetX;
		windowParams.y = rawY - dragPointY - dragOffsetY;
		// The image is 10% larger than a cell; for example, a 200x100 cell gives a 220x110 image.
		windowParams.width = (int) (itemWidth * 1.1f);
		windowParams.height = (int) (itemHeight * 1.1f);
		// Not focusable and not touchable, so touch events pass through to the grid underneath.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowParams.format = PixelFormat.TRANSLUCENT;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		windowManager.addView(dragImageView, windowParams);
	}

	/** 拖动开始：放下的位置先不显示内容 */
	void onDragStart() {
		((ChannelEditAdapter) getAdapter()).setPinned(false);
	}

	private void stopDrag() {
		// Does nothing without an overlay, so calling it again on ACTION_CANCEL or from startDrag
		// is harmless.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
			ChannelEditAdapter adapter = (ChannelEditAdapter) getAdapter();
			adapter.setPinned(true);
			adapter.notifyDataSetChanged();
		}
	}

	/** 手指移到另一项上时，把两者之间的项各平移一格，最后一个动画结束后交换数据 */
	private void onMove(int x, int y) {
		int position = pointToPosition(x, y);
		// Position 0 is never a drop target, which keeps the first channel in place;
		// INVALID_POSITION (-1) is rejected by the same test.
		if (position <= 0 || position == dragPosition) {
			return;
		}
		dropPosition = position;
		// Each pass is measured from the original start cell, not from the cell hovered last.
		dragPosition = startPosition;
		int moveCount = dropPosition - dragPosition;
		// Translation is RELATIVE_TO_SELF, so one step is a cell plus the spacing, in cell widths;
		// for example, a spacing of 10 and a width of 100 give 1.1.
		float stepX = (float) getHorizontalSpacing() / itemWidth + 1.0f;
		float stepY = (float) getVerticalSpacing() / itemHeight + 1.0f;
		for (int i = 0; i < Math.abs(moveCount); i++) {
			int holdPosition = moveCount > 0 ? dragPosition + i + 1 : dragPosition - i - 1;
			float toX;
			float toY = 0;
			// Example with 4 columns, start 2 and drop 5: cell 3 shares row 0 and moves -stepX;
			// cell 4 is in column 0, so it jumps to the end of the row above (3*stepX, -stepY);
			// cell 5 moves -stepX.
			if (dragPosition / columnCount == holdPosition / columnCount) {
				toX = moveCount > 0 ? -stepX : stepX;
			} else if (moveCount > 0 && holdPosition % columnCount == 0) {
				toX = (columnCount - 1) * stepX;
				toY = -stepY;
			} else if (moveCount < 0 && (holdPosition + 1) % columnCount == 0) {
				toX = -(columnCount - 1) * stepX;
				toY = stepY;
			} else {
				toX = moveCount > 0 ? -stepX : stepX;
			}
			// Children are indexed from the first visible position, not from the adapter position.
			ViewGroup holdView = (ViewGroup) getChildAt(holdPosition - getFirstVisiblePosition());
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toX,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toY);
			// fillAfter keeps the cells at their shifted spots after the 300 ms animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300L);
			if (holdPosition == dropPosition) {
				lastAnimationTag = animation.toString();
			}
			animation.setAnimationListener(new ReorderAnimationListener(this));
			holdView.startAnimation(animation);
		}
	}
}
