/*
 * Login screen themed from MainActivity.loginfo, so it needs the start answer loaded first. The
 * login button checks that both fields are filled, then login posts them; the server's JSON answer
 * decides whether the session is stored in Constants and the screen closes, or its message is
 * toasted. Screens such as HomeActivity read Constants.session_id on resume to react to it.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ResInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: sends the user name and password to the member service; on success keeps the session,
 * nickname and avatar in Constants and closes.
 */
public class LoginActivity extends Activity {
	/** 第三方登录; third-party sign-in is not part of this app, so it stays false. */
	public static boolean isThirdLogin = false;
	private Context context = this;
	private EditText my_username;
	private EditText my_pwd;

	private void login() {
		// A fresh parameter set for each attempt, so earlier values never carry over;
		// MainActivity.params is not touched.
		AjaxParams params = new AjaxParams();
		params.put("app_id", MainActivity.appid);
		params.put("username", my_username.getText().toString());
		params.put("password", my_pwd.getText().toString());
		new FinalHttp().post(Constants.admin_url
				+ "index.php?m=member&c=data_index&a=login&appid=" + MainActivity.appid,
				params, new AjaxCallBack<String>() {

			// On a network or HTTP failure the library's message is shown and the screen stays
			// open for another try.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject result = new JSONObject(t);
					// Only flag 1 counts as success; a missing flag reads as 0 and takes the error
					// branch.
					if (result.optInt("flag") == 1) {
						// getString throws when session_id is absent, so the catch below leaves
						// every Constants field unchanged and the screen open; nickname and avatar
						// may come out as empty strings.
						Constants.session_id = result.getString("session_id");
						Constants.nickname = result.optString("nickname");
						Constants.iconpic = result.optString("avatar");
						// Closing returns to the screen below, whose onResume can now see the
						// session.
						finish();
					} else {
						Toast.makeText(context, result.optString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		FinalBitmap fb = FinalBitmap.create(context);
		ResInfo resinfo = MainActivity.loginfo.getResinfo();
		fb.display(findViewById(R.id.title_bg), MainActivity.loginfo.getHeadbg());
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("登录");
		// The title text colour comes from the theme string; parseColor throws on a malformed one.
		title_center.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		TextView title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, resinfo.getBack_button());
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		my_username = (EditText) findViewById(R.id.my_username);
		my_pwd = (EditText) findViewById(R.id.my_pwd);
		TextView login_bt = (TextView) findViewById(R.id.login_bt);
		fb.display(login_bt, resinfo.getBtn_bg_ninespot_img());
		login_bt.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		login_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty fields are rejected here, so no request is sent for them.
				if (my_username.getText().length() == 0 || my_pwd.getText().length() == 0) {
					Toast.makeText(context, "账号密码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					login();
				}
			}
		});
		findViewById(R.id.login_protocol).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ProtocolActivity.class));
			}
		});
	}
}
