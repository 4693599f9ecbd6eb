package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.ArcmenuActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.LoginActivity;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/**
 * Each test starts a fresh server stand-in and the app as Android starts it, from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected PlatformServer server;
	protected ActivityController<ArcmenuActivity> menu;

	@Before
	public void startServer() throws Exception {
		// A fresh server per test, so tests don't share server state.
		server = new PlatformServer(0, Paths.get("stubs/server"));
		// Set before any screen starts, since each request reads admin_url.
		Constants.admin_url = server.url();
		// Statics outlive the screens, so each test resets what the app reads and writes.
		Constants.session_id = null;
		Constants.nickname = null;
		Constants.iconpic = null;
		Constants.Template = 1;
		MainActivity.appid = "1";
		MainActivity.loginfo = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launches MainActivity for the app and returns the main menu it opens. */
	protected ArcmenuActivity start(String appid) {
		MainActivity.appid = appid;
		Robolectric.buildActivity(MainActivity.class).setup();
		// The post answers asynchronously; waitFor runs the main looper until the callback has set
		// loginfo.
		waitFor(() -> MainActivity.loginfo != null);
		// Robolectric does not start the next screen itself; the menu is built from the intent
		// MainActivity sent.
		Intent intent = nextStarted(ArcmenuActivity.class);
		menu = Robolectric.buildActivity(ArcmenuActivity.class, intent).setup();
		return menu.get();
	}

	/** The intent the app started last, which must be for the given screen. */
	protected static Intent nextStarted(Class<? extends Activity> screen) {
		// Each call consumes the intent it returns. With nothing started the intent is null and
		// this throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds and resumes the screen the app started last, as Android would. */
	protected static <T extends Activity> T startNext(Class<T> screen) {
		return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen shown in the main menu's content frame. */
	protected static View shown(ArcmenuActivity menu) {
		return ((FrameLayout) menu.findViewById(R.id.main_content)).getChildAt(0);
	}

	/** Logs the test user in through the login screen. */
	protected static void login(String password) {
		LoginActivity login = launch(LoginActivity.class);
		fill(login, R.id.my_username, "test");
		fill(login, R.id.my_pwd, password);
		login.findViewById(R.id.login_bt).performClick();
		// Only a flag of 1 finishes the screen. A rejected password ends in the 10-second timeout
		// instead.
		waitFor(login::isFinishing);
	}

	/** Taps the view and returns the toast it brings, at once or once the server has answered. */
	protected static String toastOf(View view) {
		// Cleared so that an earlier toast can't satisfy the wait.
		ShadowToast.reset();
		view.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Runs the main thread's work until the condition holds (afinal answers there). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds at most before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs posted callbacks; the sleep gives the server thread time to answer.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
