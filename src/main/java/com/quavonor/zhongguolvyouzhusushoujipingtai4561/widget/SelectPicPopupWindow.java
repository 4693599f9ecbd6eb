package com.quavonor.zhongguolvyouzhusushoujipingtai4561.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;

/**
 * 头像编辑弹出框: take a photo or pick one from the gallery; both clicks go to the given listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// The final true makes the window focusable, so it takes key events such as back.
		super(context.getLayoutInflater().inflate(R.layout.select_pic, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Both buttons share one listener; the caller tells them apart by view id.
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		// with a background, a tap outside the window closes it
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
