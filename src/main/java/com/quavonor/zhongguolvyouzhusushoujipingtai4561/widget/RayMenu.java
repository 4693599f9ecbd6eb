/*
 * Horizontal menu bar whose items share its width.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 射线菜单: the menu's items side by side in a row.
 */
public class RayMenu extends LinearLayout {

	public RayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void addItem(View item, View.OnClickListener listener) {
		item.setOnClickListener(listener);
		// Width 0 with weight 1 splits the width equally: four items each get a quarter, and each
		// fills the bar's height.
		addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}
}
