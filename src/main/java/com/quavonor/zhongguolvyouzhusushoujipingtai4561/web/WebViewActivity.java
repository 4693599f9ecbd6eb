/*
 * Base page screen: onCreate builds the themed title bar, calls initTitle for its buttons, then
 * loads getPageUrl into a JavaScript-enabled WebView. Subclasses override both hooks, as
 * HomeActivity does; its getPageUrl reads the module that its initTitle picked, so this order must
 * stay.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ResInfo;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows the page at the "url" extra in a WebView under the themed title bar; back closes.
 */
public class WebViewActivity extends Activity {
	/**
	 * These are set in onCreate before initTitle runs, so subclasses can use them in their hooks.
	 */
	protected FinalBitmap fb;
	protected ResInfo resinfo;
	protected TextView title_left, title_center, title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		fb = FinalBitmap.create(this);
		resinfo = MainActivity.loginfo.getResinfo();
		fb.display(findViewById(R.id.title_bg), MainActivity.loginfo.getHeadbg());
		title_left = (TextView) findViewById(R.id.title_left);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);
		// One parsed colour serves all three title texts; a malformed theme string throws here.
		int textColor = Color.parseColor(resinfo.getTop_text_color());
		title_left.setTextColor(textColor);
		title_center.setTextColor(textColor);
		title_right.setTextColor(textColor);
		initTitle();

		final View title_pro = findViewById(R.id.title_pro);
		WebView webview = (WebView) findViewById(R.id.web_view);
		webview.getSettings().setJavaScriptEnabled(true);
		// links open in this view; the loading bar goes once a page has finished
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The first finished page hides the loading bar, and nothing here shows it again
				// for later links.
				title_pro.setVisibility(View.GONE);
			}
		});
		webview.loadUrl(getPageUrl());
	}

	/** 返回按钮 */
	protected void initTitle() {
		fb.display(title_left, resinfo.getBack_button());
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * By default the page is the intent's "url" extra.
	 */
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}
}
