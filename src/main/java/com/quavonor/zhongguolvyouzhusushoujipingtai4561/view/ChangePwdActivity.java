/*
 * Lets the user change the account password. It styles its title bar and button from the stored
 * login resources, checks the entered fields locally, then posts the username, current password
 * and new password to the admin server. A JSON reply with flag 1 shows success and closes the
 * screen; any other reply shows the server's msg text.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends Activity {
	private Context context = this;
	private FinalHttp fh = new FinalHttp();
	private EditText my_username;
	private EditText my_pwd;
	private EditText change_pwd_one;
	private EditText change_pwd_two;
	private TextView change_pwd_bt;
	private String url;
	/**
	 * Refers to the MainActivity.params object itself, so changepwd writes its keys into that
	 * shared instance.
	 */
	private AjaxParams params;
	private TextView title_center;
	private RelativeLayout title_bg;
	private TextView title_left;
	private FinalBitmap fb;

	// 请求修改数据
	private void changepwd() {
		// Only the first new-password field is sent; the click handler has already matched the
		// confirmation against it.
		params.put("app_id", MainActivity.appid);
		params.put("username", my_username.getText().toString());
		params.put("password", my_pwd.getText().toString());
		params.put("npassword", change_pwd_one.getText().toString());
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println(strMsg);
				// Appending an empty string turns a null message into the text "null".
				Toast.makeText(context, strMsg + "", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println(t);
				try {
					JSONObject result = new JSONObject(t.toString());
					// optInt gives 0 when flag is missing or not numeric, so such a reply counts
					// as failure and shows msg, which is empty when missing.
					int flag = result.optInt("flag");
					if (flag == 1) {
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(context, result.optString("msg"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A reply that is not a JSON object is only logged: no toast appears and the
					// screen stays open.
					e.printStackTrace();
				}
			}
		});
	}

	// 初始化控件
	private void initView() {

		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());

		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("修改密码");
		// Needs MainActivity.loginfo to be filled, and its color strings must be valid for
		// Color.parseColor, which otherwise throws IllegalArgumentException.
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo
				.getResinfo().getTop_text_color()));
		
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, MainActivity.loginfo.getResinfo()
				.getBack_button());
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		my_username = (EditText) findViewById(R.id.my_username);
		my_pwd = (EditText) findViewById(R.id.my_pwd);
		change_pwd_one = (EditText) findViewById(R.id.change_pwd_one);
		change_pwd_two = (EditText) findViewById(R.id.change_pwd_two);
		change_pwd_bt = (TextView) findViewById(R.id.change_pwd_bt);
		fb.display(change_pwd_bt, MainActivity.loginfo.getResinfo()
				.getBtn_bg_ninespot_img());
		change_pwd_bt.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo()
				.getBtn_text_color()));

		change_pwd_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty username or current password blocks the request. The new password must
				// have more than five characters, so at least six, and must equal the
				// confirmation. A five-character match and a mismatch both show the same toast.
				if (my_username.getText().length() == 0
						|| my_pwd.getText().length() == 0) {
					Toast.makeText(context, "账号密码不能为空！", Toast.LENGTH_LONG)
							.show();
				} else {

					if (change_pwd_one.getText().length() > 5
							&& change_pwd_one
									.getText()
									.toString()
									.equals(change_pwd_two.getText().toString())) {
						changepwd();
					} else {
						Toast.makeText(context, "两次密码不相同", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		// url, params and fb are set before initView, which uses fb, and before any click can
		// reach changepwd, which uses url and params.
		url = Constants.admin_url + "index.php?m=member&c=data_index&a=modpassword&appid="+MainActivity.appid;
		params = MainActivity.params;
		fb = FinalBitmap.create(context);
		initView();
	}
}
