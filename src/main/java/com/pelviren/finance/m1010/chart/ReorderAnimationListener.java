/*
 * Applies a grid reorder once item-shift animations finish. Every started animation sets isMoving.
 * Only the animation whose toString matches lastAnimationTag moves the adapter item from
 * startPosition to dropPosition, makes dropPosition the new start and drag position and clears
 * isMoving, so the move is applied at the end of that one animation rather than at each.
 */
package com.pelviren.finance.m1010.chart;

import android.view.animation.Animation;

import com.pelviren.finance.m1010.adapter.ChannelEditAdapter;

class ReorderAnimationListener implements Animation.AnimationListener
{

	final ChannelPickOverView gridView;

	ReorderAnimationListener(ChannelPickOverView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onAnimationEnd(Animation arg0)
	{
		if (arg0.toString().equalsIgnoreCase(gridView.lastAnimationTag))
		{
			// The grid's adapter must be a ChannelEditAdapter.
			ChannelEditAdapter adapter = (ChannelEditAdapter) gridView.getAdapter();
			adapter.moveItem(gridView.startPosition, gridView.dropPosition);
			gridView.startPosition = gridView.dropPosition;
			gridView.dragPosition = gridView.dropPosition;
			gridView.isMoving = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		gridView.isMoving = true;
	}

}
