package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.LoginInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.ArcmenuActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 启动页: loads the app's info (modules and theme) from the platform server, keeps it in loginfo
 * for every screen, then opens the main menu.
 */
public class MainActivity extends Activity {
	/** The app's info; null until the server has answered. */
	public static LoginInfo loginfo;
	/** This app's id on the platform. */
	public static String appid = "1";
	/** Request parameters shared by the screens. */
	public static AjaxParams params = new AjaxParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The answer arrives later, through the callback, so loginfo stays null until then. Every
		// other screen reads loginfo unchecked, so this must succeed before any of them starts.
		new FinalHttp().post(Constants.admin_url + "index.php?m=app&c=index&a=init&appid="
				+ appid, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the toast is all the user sees: loginfo stays null, nothing starts
				// and this screen stays open.
				Toast.makeText(MainActivity.this, strMsg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(String t) {
				// Set before the menu starts, because the menu and its screens read it.
				loginfo = new Gson().fromJson(t, LoginInfo.class);
				startActivity(new Intent(MainActivity.this, ArcmenuActivity.class));
				// Closed so that back from the menu does not return to this screen.
				finish();
			}
		});
	}
}
