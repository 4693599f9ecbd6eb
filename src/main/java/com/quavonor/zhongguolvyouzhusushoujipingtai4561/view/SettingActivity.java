/*
 * Builds a settings screen whose title bar, sign-out button, row icons and arrows are themed from
 * images and colours held in MainActivity.loginfo, then routes every row tap through one onClick
 * switch. Most rows open another activity, several of them WebViewActivity with a url made from
 * Constants.admin_url, a module name and MainActivity.appid. Login state is shared through static
 * fields, Constants.session_id and LoginActivity.isThirdLogin, and that state decides which rows
 * are shown. Sign-out posts to a logout url but clears the local state and closes the screen at
 * once.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ResInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Util;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.web.WebViewActivity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener {
	private ImageView change_pwd_img, clear_img, about_us_img, Feedback_img,
			update_img, league_img;
	private ImageView change_pwd_img_right_arrow, about_us_img_right_arrow,
			Feedback_img_right_arrow, league_img_right_arrow;
	/**
	 * Refers to this activity and is used for intents, the dialog, toasts and FinalBitmap.
	 */
	private Context context = this;
	private RelativeLayout change_pwd, clear, about_us, Feedback, update,updateinfo,
			league, setting_information,setting_share;
	private TextView Sign_out;
	/**
	 * Set in onCreate to MainActivity.params itself, so the keys put at sign-out go into that
	 * shared object, not a fresh one.
	 */
	private AjaxParams params;
	private FinalHttp fh = new FinalHttp();
	private String outurl;
	private RelativeLayout title_bg;
	private FinalBitmap fb;
	private ResInfo resinfo;
	private TextView title_center;
	private TextView title_left;
	private AlertDialog.Builder builder;
	private TextView isupdate,versionLabel;
	/**
	 * Counts taps on the version label for this activity instance only; it is never reset, so
	 * every tenth tap triggers.
	 */
	private int versionTaps = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The logout endpoint is built once here and reused by the sign-out case.
		outurl = Constants.admin_url
				+ "index.php?m=member&c=data_index&a=logout&appid=" + MainActivity.appid;
		params = MainActivity.params;
		// fb must exist before initView, which loads every themed image through it.
		fb = FinalBitmap.create(context);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		Sign_out = (TextView) findViewById(R.id.Sign_out); 
		// MainActivity.loginfo and its ResInfo must be non-null here, and the colour strings must
		// be ones Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException
		// and onCreate fails.
		fb.display(title_bg,
				MainActivity.loginfo.getHeadbg());
		resinfo = MainActivity.loginfo.getResinfo();
		fb.display(Sign_out,resinfo.getBtn_bg_ninespot_img());
		Sign_out.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getBtn_text_color()));
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("设置");
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, resinfo.getBack_button());
		title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		change_pwd = (RelativeLayout) findViewById(R.id.change_pwd);
		clear = (RelativeLayout) findViewById(R.id.clear);
		Feedback = (RelativeLayout) findViewById(R.id.Feedback);
		update = (RelativeLayout) findViewById(R.id.update);
		updateinfo= (RelativeLayout) findViewById(R.id.updateinfo);
		league = (RelativeLayout) findViewById(R.id.league);
		setting_share = (RelativeLayout) findViewById(R.id.setting_share);
		isupdate = (TextView) findViewById(R.id.isupdate);
		versionLabel = (TextView) findViewById(R.id.hahahaha);
		setting_information = (RelativeLayout) findViewById(R.id.setting_information);
		setting_information.setOnClickListener(this);
		updateinfo.setOnClickListener(this);
		setting_share.setOnClickListener(this);
		about_us.setOnClickListener(this);
		change_pwd.setOnClickListener(this);
		clear.setOnClickListener(this);
		Feedback.setOnClickListener(this);
		update.setOnClickListener(this);
		league.setOnClickListener(this);
		Sign_out.setOnClickListener(this);
		versionLabel.setOnClickListener(this);
		//获取版本号
		versionLabel.setText("V  "+getVersionName());
		//判断是否登录
		if (Constants.session_id == null) {
			Sign_out.setVisibility(View.INVISIBLE);
			setting_information.setVisibility(View.INVISIBLE);
		}
		//判断是否是第3方登录
		if(LoginActivity.isThirdLogin)
		{
			change_pwd.setVisibility(View.GONE);
		}else
		{
			change_pwd.setVisibility(View.VISIBLE);
		}
		//各项图标和小箭头
		
		change_pwd_img = (ImageView) findViewById(R.id.change_pwd_img);
		change_pwd_img_right_arrow = (ImageView) findViewById(R.id.change_pwd_img_right_arrow);
		clear_img = (ImageView) findViewById(R.id.clear_img);
		about_us_img = (ImageView) findViewById(R.id.about_us_img);
		about_us_img_right_arrow = (ImageView) findViewById(R.id.about_us_img_right_arrow);
		Feedback_img = (ImageView) findViewById(R.id.Feedback_img);
		Feedback_img_right_arrow = (ImageView) findViewById(R.id.Feedback_img_right_arrow);
		update_img = (ImageView) findViewById(R.id.update_img);
		league_img = (ImageView) findViewById(R.id.league_img);
		league_img_right_arrow = (ImageView) findViewById(R.id.league_img_right_arrow);
		
		fb.display(change_pwd_img, resinfo.getIc_modify());
		fb.display(clear_img, resinfo.getIc_clear());
		fb.display(about_us_img, resinfo.getIc_about());
		fb.display(Feedback_img, resinfo.getIc_feedback());
		fb.display(update_img, resinfo.getIc_check_update());
		fb.display(league_img, resinfo.getIc_certified());
		// The same arrow image goes to four rows; the clear and update rows get no arrow here.
		fb.display(change_pwd_img_right_arrow, resinfo.getRight_arrow());
		fb.display(about_us_img_right_arrow, resinfo.getRight_arrow());
		fb.display(Feedback_img_right_arrow, resinfo.getRight_arrow());
		fb.display(league_img_right_arrow, resinfo.getRight_arrow());
		

	}

	/**
	 * Asks PackageManager for this package's info with flags 0 and returns its versionName; on
	 * NameNotFoundException the trace is printed and null is returned, so the label would read "V
	 * null".
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = null;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; an id with no case, such as the update row's, falls
		// to default and does nothing.
		switch (v.getId()) {
		case R.id.change_pwd:
			// 修改密码
			startActivity(new Intent(context, ChangePwdActivity.class));

			break;
		case R.id.clear:
			// 清除缓存
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定要清除缓存？");

			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Util.cleanApplicationData(context);
					Toast.makeText(context, "缓存已清除", Toast.LENGTH_LONG).show();
				}
			});
			builder.setNegativeButton("否", null);
			builder.show();

			break;
		case R.id.about_us:
			// 关于我们
			Intent in = new Intent(context, WebViewActivity.class);
			// The whole address goes in the "url" extra, e.g. admin_url followed by
			// index.php?m=about&c=index&a=index&appid= and the app id.
			in.putExtra("url",Constants.admin_url + "index.php?m=about&c=index&a=index&appid=" +MainActivity.appid);
			startActivity(in);

			break;
		case R.id.Feedback:
			Intent in2 = new Intent(context, WebViewActivity.class);
			in2.putExtra("url",Constants.admin_url + "index.php?m=feedback&c=index&a=index&appid=" +MainActivity.appid);
			startActivity(in2);
			break;
		case R.id.updateinfo:
			//升级日志
			startActivity(new Intent(context, UpInfoActivity.class));
			break;
		case R.id.league:
			Intent in3 = new Intent(context, WebViewActivity.class);
			in3.putExtra("url",Constants.admin_url + "index.php?m=unioninfo&c=index&a=index&appid=" +MainActivity.appid);
			startActivity(in3);
			break;
		case R.id.setting_information:
			startActivity(new Intent(context, PersonalCenterActivity.class));
			break;
		// The screen closes and reports success right away, without waiting for the server reply,
		// so the login state here is cleared at once, whatever the server answers.
		case R.id.Sign_out://退出登录
			// The session id is put here, before it is set to null below, because put copies the
			// current reference into params.
			params.put("app_id",MainActivity.appid);
			params.put("session_id", Constants.session_id);
			fh.post(outurl, params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JSONObject jsonobject = new JSONObject(t.toString());
						int flag = jsonobject.optInt("flag");
						// Flag 1 confirms the logout; the login state was already cleared below.
						if (flag == 1) {
							Constants.session_id = null;
							LoginActivity.isThirdLogin = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});
			Constants.session_id = null;
			LoginActivity.isThirdLogin = false;
			Toast.makeText(context, "退出成功", Toast.LENGTH_LONG).show();
			// The result code 1 is set before finish so the calling activity receives it.
			setResult(1);
			finish();
			break;
		case R.id.hahahaha:
			versionTaps++;
			// Example: the 9th tap gives 9 % 10 = 9 and does nothing; the 10th gives 0 and opens
			// SecretActivity, as do the 20th, 30th and so on.
			if(versionTaps%10==0)
			{
				startActivity(new Intent(context,SecretActivity.class) );
			}
			break;	
		default:
			break;
		}
		
	}

}
