package com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean;

/**
 * One module of the app: its name in the menu and title bar, and the page it shows.
 */
public class ModulesInfo {
	/**
	 * name is the title bar text and url the page HomeActivity loads.
	 */
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
