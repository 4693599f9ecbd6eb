package com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment;

import android.content.Intent;
import android.view.View;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ModulesInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.LoginActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.SettingActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view2.LoginActivity2;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.web.WebViewActivity;

/**
 * 模块页: the module at the "index" extra, its name in the title bar and its page below; "设置"
 * opens the settings and, while nobody is logged in, "登录" opens the login.
 */
public class HomeActivity extends WebViewActivity {
	private ModulesInfo module;

	@Override
	protected void initTitle() {
		// Runs from WebViewActivity.onCreate before getPageUrl, which needs module set. A missing
		// extra gives the first module; an index past the list's end throws.
		module = MainActivity.loginfo.getModulesls().get(getIntent().getIntExtra("index", 0));
		title_center.setText(module.getName());
		// The base initTitle is not called, so title_left becomes the login button instead of the
		// back button.
		title_left.setText("登录");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// template 2 has its own login screen, as template 4 has its own overflow list
				startActivity(new Intent(HomeActivity.this,
						Constants.Template == 2 ? LoginActivity2.class : LoginActivity.class));
			}
		});
		title_right.setText("设置");
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, SettingActivity.class));
			}
		});
	}

	@Override
	protected String getPageUrl() {
		return module.getUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so returning from a login that set session_id hides the
		// button.
		title_left.setVisibility(Constants.session_id == null ? View.VISIBLE : View.GONE);
	}
}
