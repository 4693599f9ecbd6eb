package com.quavonor.zhongguolvyouzhusushoujipingtai4561.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弧形菜单: a hub button in the bottom-left corner that opens its items on a quarter arc around
 * it and closes them again; tapping an item runs its listener and closes the menu.
 */
public class ArcMenu extends FrameLayout {
	private final TextView hub;
	private final List<View> items = new ArrayList<View>();
	private final int itemSize;
	private final int radius;
	private boolean open;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 44 dp items on a 120 dp arc, in pixels; at density 2 that gives 88 px items and a 240 px
		// radius.
		itemSize = (int) (44 * density);
		radius = (int) (120 * density);
		hub = new TextView(context);
		hub.setGravity(Gravity.CENTER);
		hub.setTextColor(Color.WHITE);
		hub.setBackgroundResource(R.drawable.arc_hub);
		hub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOpen(!open);
			}
		});
		// The hub is the first child. addItem keeps it last, so it stays on top.
		addView(hub, new LayoutParams(itemSize, itemSize, Gravity.BOTTOM | Gravity.LEFT));
		// Sets the hub's label before any item exists.
		setOpen(false);
	}

	public void addItem(View item, final View.OnClickListener listener) {
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item's own action runs before the menu closes.
				listener.onClick(v);
				setOpen(false);
			}
		});
		items.add(item);
		// under the hub, which stays on top
		addView(item, getChildCount() - 1, new LayoutParams(itemSize, itemSize,
				Gravity.BOTTOM | Gravity.LEFT));
		// Angles depend on the item count, so adding one re-spreads all of them in the current
		// state.
		setOpen(open);
	}

	/** Shows the items spread from the hub's right (0°) to above it (90°), or hides them. */
	private void setOpen(boolean open) {
		this.open = open;
		hub.setText(open ? "收起" : "菜单");
		for (int i = 0; i < items.size(); i++) {
			// Even spacing over 90°: three items sit at 0°, 45° and 90°. A single item sits at
			// 45°, which also avoids dividing by zero.
			double angle = items.size() == 1 ? Math.PI / 4 : Math.PI / 2 * i / (items.size() - 1);
			View item = items.get(i);
			item.setTranslationX((float) (radius * Math.cos(angle)));
			// Negative, because screen Y grows downward and the arc rises above the hub.
			item.setTranslationY((float) (-radius * Math.sin(angle)));
			item.setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}
}
