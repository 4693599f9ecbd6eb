package com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean;

import java.util.List;

/**
 * The app's info as the platform server answers it at start: its modules, the title bar
 * background, the theme's images and colours, and the update log. Fields are named as the JSON
 * keys, for Gson.
 */
public class LoginInfo {
	/**
	 * Gson fills these by reflection, so renaming a field breaks its key. A key missing from the
	 * answer leaves the field null.
	 */
	private List<ModulesInfo> modulesls;
	private String headbg;
	private ResInfo resinfo;
	private String updateinfo;

	public List<ModulesInfo> getModulesls() {
		return modulesls;
	}

	public String getHeadbg() {
		return headbg;
	}

	public ResInfo getResinfo() {
		return resinfo;
	}

	public String getUpdateinfo() {
		return updateinfo;
	}
}
