/*
 * Tests the login, settings, sign-out and change-password screens against AppTest's server, using
 * the static fields of Constants as the app's login state. Each test first calls start("1"). The
 * answers from the server arrive after the click, so these tests use waitFor where the outcome
 * depends on a reply or on background work, and use toastOf for the checks the screen shows as
 * toasts.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.ChangePwdActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.LoginActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.PersonalCenterActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.SecretActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.SettingActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.UpInfoActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.web.WebViewActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		start("1");
		LoginActivity login = launch(LoginActivity.class);
		View button = login.findViewById(R.id.login_bt);
		// With both fields empty, the screen shows a toast and does not log in.
		assertEquals("账号密码不能为空！", toastOf(button));
		fill(login, R.id.my_username, "test");
		fill(login, R.id.my_pwd, "wrong");
		assertEquals("用户名或密码错误", toastOf(button));
		// A rejected login stores no session.
		assertNull(Constants.session_id);
		fill(login, R.id.my_pwd, "123456");
		button.performClick();
		// Success shows only after the server replies, so the test waits for the screen to finish
		// rather than asserting right after the click.
		waitFor(login::isFinishing);
		assertTrue(server.hasSession(Constants.session_id));
		// The nickname and avatar are the server's data for "test", with the avatar's address
		// pointing at this server.
		assertEquals("旅行者", Constants.nickname);
		assertEquals(server.url() + "files/avatar.png", Constants.iconpic);
	}

	@Test
	public void loggedOutSettingsOpenEachScreenAndClearTheCache() throws Exception {
		start("1");
		SettingActivity settings = launch(SettingActivity.class);
		// The label reads "V", two spaces, then the version.
		assertEquals("V  1.0", text(settings, R.id.hahahaha));
		// While logged out, the sign-out and personal-info rows are invisible.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.Sign_out).getVisibility());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.setting_information).getVisibility());

		settings.findViewById(R.id.change_pwd).performClick();
		nextStarted(ChangePwdActivity.class);
		settings.findViewById(R.id.updateinfo).performClick();
		assertEquals("1.0：首个版本。", text(startNext(UpInfoActivity.class), R.id.updateinfo));
		// The two arrays are parallel: row i must load the page whose m parameter is pages[i].
		int[] rows = {R.id.about_us, R.id.Feedback, R.id.league};
		String[] pages = {"about", "feedback", "unioninfo"};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			WebViewActivity page = startNext(WebViewActivity.class);
			assertEquals(server.url() + "index.php?m=" + pages[i] + "&c=index&a=index&appid=1",
					shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
			page.findViewById(R.id.title_left).performClick();
			assertTrue(page.isFinishing());
		}

		View version = settings.findViewById(R.id.hahahaha);
		// Nine taps on the version label start nothing, and the tenth opens SecretActivity.
		for (int i = 0; i < 9; i++) {
			version.performClick();
		}
		assertNull(shadowOf(settings).getNextStartedActivity());
		version.performClick();
		SecretActivity secret = startNext(SecretActivity.class);
		TextView shown = (TextView) ((ViewGroup) secret.findViewById(android.R.id.content)).getChildAt(0);
		// The secret screen's first child view shows the appid and then the server address on a
		// second line.
		assertEquals("appid: 1\n" + server.url(), shown.getText().toString());

		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.clear).performClick();
		// Clearing asks for confirmation first; after OK the files go away in the background, so
		// the test waits for the file to vanish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !cached.exists());
	}

	@Test
	public void signOutEndsTheSessionHereAndOnTheServer() {
		start("1");
		login("123456");
		String session = Constants.session_id;
		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.setting_information).performClick();
		nextStarted(PersonalCenterActivity.class);
		View signOut = settings.findViewById(R.id.Sign_out);
		assertEquals(View.VISIBLE, signOut.getVisibility());
		signOut.performClick();
		// Signing out finishes settings with result code 1 and drops the local session at once;
		// the server's copy ends only after its reply, hence the wait.
		assertEquals(1, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
		assertNull(Constants.session_id);
		waitFor(() -> !server.hasSession(session));
		assertEquals(View.INVISIBLE, launch(SettingActivity.class).findViewById(R.id.Sign_out).getVisibility());

		// Puts back the id that the server has already ended; the server answers flag 0 to such a
		// logout, and the app still clears its session.
		Constants.session_id = session;
		launch(SettingActivity.class).findViewById(R.id.Sign_out).performClick();
		assertNull("a session the server refuses to end is dropped too", Constants.session_id);
	}

	@Test
	public void changePasswordChecksTheFormThenChangesItOnTheServer() {
		start("1");
		ChangePwdActivity change = launch(ChangePwdActivity.class);
		View button = change.findViewById(R.id.change_pwd_bt);
		assertEquals("账号密码不能为空！", toastOf(button));
		fill(change, R.id.my_username, "test");
		fill(change, R.id.my_pwd, "wrong");
		// Both new fields hold 12345 here, yet the mismatch toast still shows; this check passes
		// only once both read 654321.
		fill(change, R.id.change_pwd_one, "12345");
		fill(change, R.id.change_pwd_two, "12345");
		assertEquals("两次密码不相同", toastOf(button));
		fill(change, R.id.change_pwd_one, "654321");
		assertEquals("两次密码不相同", toastOf(button));
		fill(change, R.id.change_pwd_two, "654321");
		// The form now passes, and the server rejects the old password "wrong".
		assertEquals("原密码错误", toastOf(button));
		fill(change, R.id.my_pwd, "123456");
		assertEquals("修改成功", toastOf(button));
		assertTrue(change.isFinishing());
		// The server keeps the new password in memory, so logging in with it gives a live session.
		login("654321");
		assertTrue(server.hasSession(Constants.session_id));
	}
}
