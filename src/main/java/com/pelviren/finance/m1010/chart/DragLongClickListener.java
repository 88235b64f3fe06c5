/*
 * Handles a long press on a channel grid item in two stages. While the grid is not in edit mode, a
 * long press only switches edit mode on, tells the grid's DragStateListener and vibrates. In edit
 * mode it records the pressed item's position, size and the grid's row layout in shared fields of
 * ChannelPickOverView, then passes a bitmap copy of the item to startDrag.
 * ReorderAnimationListener later reads and updates the startPosition and dragPosition set here.
 */
package com.pelviren.finance.m1010.chart;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;

class DragLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{

	final ChannelPickOverView gridView;
	/**
	 * The press that began this gesture; its local and raw coordinates give the touch point and
	 * the grid's offset on screen.
	 */
	final MotionEvent downEvent;

	DragLongClickListener(ChannelPickOverView gridView, MotionEvent event) {
		this.gridView = gridView;
		this.downEvent = event;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (!gridView.isEditMode) {//非管理模式
			gridView.isEditMode=true;
			gridView.dragStateListener.onDragStateChanged(true);
			gridView.vibrator.vibrate(50);// 震动
			// Returning true consumes the press, so the first long press never starts a drag.
			return true;
		}

		// 获取点击点相对gridView的位置坐标
		int touchX = (int) downEvent.getX();
		int touchY = (int) downEvent.getY();

		gridView.startPosition = position;
		gridView.dragPosition = position;
		boolean hasDrag = false;
		// Position 0 is fixed: pressing it in edit mode starts no drag and returns false.
		if (gridView.startPosition <= 0) {// 第一个不执行
			return hasDrag;
		}

		// Child views exist only for visible rows, so the adapter position is shifted by the first
		// visible position; position 9 with first visible 4 is child 5.
		ViewGroup childView = (ViewGroup) gridView.getChildAt(gridView.dragPosition
				- gridView.getFirstVisiblePosition());// 根据点击点的位置，返回其在gridView界面的视图。
		TextView text_ch = (TextView) childView
				.findViewById(R.id.my_category_tip_text);
		text_ch.setSelected(true);
		text_ch.setEnabled(false);
		// 获取选中view的长度宽度等属性
		gridView.itemHeight = childView.getHeight();
		gridView.itemWidth = childView.getWidth();

		gridView.itemTotalCount = gridView.getCount();//获取所有频道的数目
		// Row count rounds up: 10 items in 4 columns gives 2 full rows plus 2 left over, so
		// rowCount is 3.
		int rows = gridView.itemTotalCount / gridView.columnCount;
		gridView.lastRowItemCount = gridView.itemTotalCount % gridView.columnCount;

		if (gridView.lastRowItemCount != 0) {
			gridView.rowCount = rows + 1;
		} else {
			gridView.rowCount = rows;
		}

		if (gridView.dragPosition != -1)
		{
			// dragPoint is where the finger sits inside the item; dragOffset is the grid's screen
			// origin, raw minus local coordinates.
			gridView.dragPointX = gridView.downX - childView.getLeft();
			gridView.dragPointY = gridView.downY - childView.getTop();
			gridView.dragOffsetX = (int) (downEvent.getRawX() - touchX);
			gridView.dragOffsetY = (int) (downEvent.getRawY() - touchY);
			gridView.dragItemView = childView;
			Bitmap bm = null;
			// 拖动的是该项绘制缓存的副本
			childView.destroyDrawingCache();
			childView.setDrawingCacheEnabled(true);
			bm = Bitmap.createBitmap(childView.getDrawingCache());
			gridView.vibrator.vibrate(50);
			gridView.startDrag(
					bm, (int) downEvent.getRawX(),
					(int) downEvent.getRawY());
			gridView.onDragStart();
			// The real item is hidden so only the floating bitmap appears to move, and parents are
			// kept from taking the following moves.
			childView.setVisibility(View.INVISIBLE);
			gridView.isMoving = false;
			gridView.requestDisallowInterceptTouchEvent(true);
			return true;
		}

		return hasDrag;
	}
}
