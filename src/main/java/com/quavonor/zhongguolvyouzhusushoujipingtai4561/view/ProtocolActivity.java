/*
 * Shows the user agreement page in a WebView below a title bar coloured from the login data.
 * onCreate calls initView to bind the views, then initData to configure and load the page.
 * HelloWebViewClient keeps every link inside the WebView and shows title_pro while a page loads.
 * The back key steps back through web history before it leaves the screen.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;

import net.tsz.afinal.FinalBitmap;

public class ProtocolActivity extends Activity {
	private WebView webview;
	private RelativeLayout title_pro;
	private RelativeLayout title_bg;
	private FinalBitmap fb;
	private TextView title_center;
	private TextView back_button;
	private TextView web_view;

	/**
	 * The agreement URL uses a fixed appid of 1 and no session.
	 */
	private String url = Constants.admin_url
			+ "index.php?m=doc&c=index&a=index&appid=1&cnt=agreement";

	private void initData() {

		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are handled. A back press with history is consumed as a web
				// back step, and returning false otherwise leaves back to the activity, which
				// closes it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) { // 覆盖默认的后退功能
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
						webview.goBack();
						return true;
					}

				}
				return false;
			}
		});
		
		
	}

	private void initView() {
		
		title_pro = (RelativeLayout) findViewById(R.id.title_pro);
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("用户协议");
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo
				.getResinfo().getTop_text_color()));
		back_button = (TextView) findViewById(R.id.title_left);
		// The back button uses a local drawable, not the image from the login data.
		back_button.setBackgroundResource(R.drawable.back_button);
		back_button.setVisibility(View.VISIBLE);
		back_button.setTextColor(Color.parseColor(MainActivity.loginfo
				.getResinfo().getTop_text_color()));
		webview = (WebView) findViewById(R.id.web_view);
		
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		fb = FinalBitmap.create(this);
		// initView must run first because it assigns webview and title_pro, which initData and the
		// client callbacks use.
		initView();
		initData();
	}

	// Web视图
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// title_pro is visible only between a page starting and finishing.
			title_pro.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			title_pro.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same WebView and returning true keeps navigation out of any
			// external browser.
			webview.loadUrl(url);
			return true;
		}

	}
}
