package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment.HomeActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment.MoreActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.ArcmenuActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.LoginActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.SettingActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view2.LoginActivity2;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view4.MoreActivity4;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

	/** The arc menu's children: its items, then the hub. */
	private static ViewGroup arc(ArcmenuActivity menu) {
		return (ViewGroup) menu.findViewById(R.id.arc_menu_2);
	}

	/**
	 * Returns the screen the menu hosts; the assertion ties it to the view in the content frame,
	 * so a wrong pairing fails early.
	 */
	private static Activity current(ArcmenuActivity menu) {
		Activity shown = menu.getLocalActivityManager().getCurrentActivity();
		assertSame(shown.getWindow().getDecorView(), shown(menu));
		return shown;
	}

	@Test
	public void eachItemShowsItsModule() {
		ArcmenuActivity menu = start("1");
		ViewGroup arc = arc(menu);
		// App 1 has three modules, so there are three items, with the hub last at index 3.
		assertEquals(3 + 1, arc.getChildCount());
		assertEquals("酒店", text(current(menu), R.id.title_center));
		View item2 = arc.getChildAt(1);
		assertEquals(View.GONE, item2.getVisibility());
		// Tapping the hub opens the arc; tapping an item closes it again and switches the module.
		arc.getChildAt(3).performClick();
		assertEquals(View.VISIBLE, item2.getVisibility());
		item2.performClick();
		assertEquals(View.GONE, item2.getVisibility());
		HomeActivity home = (HomeActivity) current(menu);
		assertEquals("景点", text(home, R.id.title_center));
		// The module's URL carries its title percent-encoded as UTF-8.
		assertEquals(server.url() + "index.php?m=page&title=%E6%99%AF%E7%82%B9",
				shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void moreThanFiveModulesOpenTheOverflowListFromTheFifthItem() {
		ArcmenuActivity menu = start("2");
		// In app 2 the fifth item opens the overflow list rather than a module.
		assertEquals(5 + 1, arc(menu).getChildCount());
		arc(menu).getChildAt(4).performClick();
		Activity more = current(menu);
		assertEquals(MoreActivity.class, more.getClass());
		ListView list = (ListView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		// Three rows mean modules at indexes 4 to 6; row 2 maps to index 4 + 2 = 6.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 0);
		assertEquals("活动", text(startNext(HomeActivity.class), R.id.title_center));

		// Template 4 takes effect on the next tap, so the same item now opens the grid form, whose
		// first cell is module 4.
		Constants.Template = 4;
		arc(menu).getChildAt(4).performClick();
		assertEquals(MoreActivity4.class, current(menu).getClass());
		GridView grid = (GridView) ((ViewGroup) current(menu).findViewById(android.R.id.content)).getChildAt(0);
		grid.performItemClick(null, 0, 0);
		assertEquals("攻略", text(startNext(HomeActivity.class), R.id.title_center));
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() {
		ArcmenuActivity menu = start("1");
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second press within two seconds closes the screen on key down alone.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void titleBarOpensSettingsAndWhileLoggedOutTheLogin() {
		Activity home = current(start("1"));
		TextView login = (TextView) home.findViewById(R.id.title_left);
		assertEquals(View.VISIBLE, login.getVisibility());
		login.performClick();
		nextStarted(LoginActivity.class);
		// Template is read on each tap, so the same button now opens the second login screen.
		Constants.Template = 2;
		login.performClick();
		nextStarted(LoginActivity2.class);
		home.findViewById(R.id.title_right).performClick();
		nextStarted(SettingActivity.class);

		login("123456");
		// Resuming again runs HomeActivity.onResume, which hides 登录 once the login has set a
		// session.
		menu.pause().resume();
		assertEquals(View.GONE, login.getVisibility());
	}
}
