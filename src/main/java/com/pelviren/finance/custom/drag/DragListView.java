/*
 * Adds two gestures on top of ListView's own touch handling. A long press, seen through the
 * GestureDetector, records the pressed row. While a row is recorded, every event is consumed and
 * the release reports onDrop. Without a long press, a release that moved far enough sideways
 * reports onDelete or onTop. dropListener must be set before either gesture completes.
 */
package com.pelviren.finance.custom.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可编辑的列表：长按一行再拖动，松开处即新位置（onDrop）；横向划过一行超过三分之一宽度时，
 * 向左为删除（onDelete），向右为置顶（onTop）。
 */
public class DragListView extends ListView {

	private DropListener dropListener;
	private final GestureDetector detector;
	/**
	 * Row under the long press, or INVALID_POSITION when no drag is active.
	 */
	int dragPosition = INVALID_POSITION;
	private float downX;
	private float downY;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				dragPosition = pointToPosition((int) e.getX(), (int) e.getY());
			}
		});
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event reaches the detector first, so a long press is recognised within the same
		// touch stream the list handles.
		detector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		if (dragPosition != INVALID_POSITION) {
			if (action == MotionEvent.ACTION_UP) {
				int from = dragPosition;
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) {
					// 拖出列表：上方为第一行，下方为最后一行
					to = ev.getY() < 0 ? 0 : getCount() - 1;
				}
				dragPosition = INVALID_POSITION;
				// Cancels before notifying, so the list does not treat the release as a click on
				// the row under the finger.
				cancelTouch(ev);
				if (to != from) {
					dropListener.onDrop(from, to);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				dragPosition = INVALID_POSITION;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			int position = pointToPosition((int) downX, (int) downY);
			// The swipe needs horizontal travel over a third of the width and more than twice the
			// vertical travel. On a 900 px list, 310 px left with 100 px down deletes, but 310 px
			// with 200 px down does not.
			if (position != INVALID_POSITION && Math.abs(dx) > getWidth() / 3
					&& Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
				if (dx < 0) {
					dropListener.onDelete(position);
				} else {
					dropListener.onTop(position);
				}
				// Cancelling stops the list from also taking the swipe as a tap on that row.
				cancelTouch(ev);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 手势已处理：让列表结束这次触摸而不当作点击
	 */
	private void cancelTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
