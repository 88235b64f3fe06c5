package com.pelviren.finance.custom.drag;

/**
 * DragListView 的手势结果（位置都是列表位置）
 */
public interface DropListener {
	/**
	 * 向右划过一行
	 */
	void onTop(int from);

	/**
	 * 长按一行后拖到 to 松开；to 为移走 from 之后的位置
	 */
	void onDrop(int from, int to);

	/**
	 * 向左划过一行
	 */
	void onDelete(int position);
}
