package com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils;

import android.os.Environment;

/**
 * The app's settings and the logged-in user's state, shared by the screens.
 */
public class Constants {
	/** 平台服务器地址; by default the server stand-in on this machine. */
	public static String admin_url = "http://127.0.0.1:8080/";
	/** 登录会话, null while nobody is logged in */
	public static String session_id;
	/**
	 * Set with session_id and iconpic by a successful login.
	 */
	public static String nickname;
	/** 头像地址 */
	public static String iconpic;
	/** 界面模板: 2 has its own login screen, 4 its own overflow list */
	public static int Template = 1;
	/** 头像文件所在的目录 */
	public static String cameraPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/lvyou/";
	/** 头像文件名 */
	public static String iconHead = "head.jpg";
	/** 头像圆角半径 (px) */
	public static int headRound = 20;
}
