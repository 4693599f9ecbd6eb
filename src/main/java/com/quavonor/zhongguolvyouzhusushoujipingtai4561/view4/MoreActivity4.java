package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view4;

import android.widget.AbsListView;
import android.widget.GridView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment.MoreActivity;

/**
 * Template 4's overflow screen: the same modules in a two-column grid.
 */
public class MoreActivity4 extends MoreActivity {

	@Override
	protected AbsListView createList() {
		GridView grid = new GridView(this);
		// Only the widget differs. Positions still map to FIRST + position, filled row by row
		// across two columns.
		grid.setNumColumns(2);
		return grid;
	}
}
