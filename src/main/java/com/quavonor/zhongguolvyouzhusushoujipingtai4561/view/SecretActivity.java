package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;

/**
 * The hidden screen behind the settings' version label: this app's id and the server address.
 */
public class SecretActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		// Reads the statics at creation, so it shows their values at that moment.
		text.setText("appid: " + MainActivity.appid + "\n" + Constants.admin_url);
		setContentView(text);
	}
}
