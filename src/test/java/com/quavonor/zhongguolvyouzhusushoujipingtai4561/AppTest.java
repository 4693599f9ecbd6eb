package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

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
import org.robolectric.shadows.ShadowLooper;

import server.PlatformServer;

/**
 * Each test starts a fresh server stand-in and the app as Android starts it, from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer(0, Paths.get("stubs/server"));
		Constants.admin_url = server.url();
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
		waitFor(() -> MainActivity.loginfo != null);
		return (ArcmenuActivity) startNext();
	}

	/** Builds and resumes the activity that the app asked for last, as Android would. */
	protected static Activity startNext() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen shown in the main menu's content frame. */
	protected static View shown(ArcmenuActivity menu) {
		return ((FrameLayout) menu.findViewById(R.id.main_content)).getChildAt(0);
	}

	/** Logs the test user in through the login screen. */
	protected void login(String password) {
		LoginActivity login = launch(LoginActivity.class);
		fill(login, R.id.my_username, "test");
		fill(login, R.id.my_pwd, password);
		login.findViewById(R.id.login_bt).performClick();
		waitFor(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
	}

	protected static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Runs the main thread's work until the condition holds (afinal answers there). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
