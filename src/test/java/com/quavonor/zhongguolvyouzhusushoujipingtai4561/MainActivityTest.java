package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.ArcmenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void startLoadsTheAppInfoAndOpensTheMenu() {
		ArcmenuActivity menu = start("1");
		assertEquals("酒店", MainActivity.loginfo.getModulesls().get(0).getName());
		assertEquals(server.url() + "files/headbg.png", MainActivity.loginfo.getHeadbg());
		assertTrue(shown(menu) != null);
	}

	@Test
	public void unknownAppToastsAndStartsNothing() {
		// This is set before building, since onCreate reads appid for the request.
		MainActivity.appid = "99";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The stub fails this request, and onFailure toasts the failure message.
		assertEquals("unknown app 99", ShadowToast.getTextOfLatestToast());
		assertNull(MainActivity.loginfo);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// finish runs only in onSuccess, so the start screen stays open and loginfo stays null.
		assertTrue(!main.isFinishing());
	}
}
