/*
 * Drives the personal-center, agreement and two-tab login screens under Robolectric against
 * AppTest's server, checking both what each screen shows and what reaches the server. The avatar
 * test feeds camera, crop and gallery results back through ShadowActivity.receiveResult in the
 * order the screen started those activities, then saves a nickname and reads the user back from
 * the server. MediaProvider is registered under MediaStore's authority so the camera path has a
 * provider to answer its scan and a place to record which path it was asked about.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.LoginActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.PersonalCenterActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view.ProtocolActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view2.LoginActivity2;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class PersonalCenterTest extends AppTest {

	/**
	 * Stands in for the device's media provider, which Robolectric lacks: for an app targeting SDK
	 * below 30, Android has it scan the file:// URI handed to the camera and hands on the content
	 * URI it answers.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, so the test can read it without reaching the provider instance; it holds the arg
		 * of the latest call and is never reset between tests.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle answer = new Bundle();
			// The same content URI comes back whatever path was asked about.
			answer.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return answer;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other operations do nothing: query, getType and insert give null, and delete and
		 * update report 0 rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the avatar, then the pop-up's button, and returns what the screen asked for. */
	private static Intent choose(PersonalCenterActivity center, int button) {
		center.findViewById(R.id.personal_icon).performClick();
		// The avatar tap opens a PopupWindow rather than a dialog, so the button is found in the
		// content view of the application's latest pop-up.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once, and it gives null if nothing was started.
		return shadowOf(center).getNextStartedActivity();
	}

	@Test
	public void aPictureAndNicknameReachTheServer() throws Exception {
		start("1");
		login("123456");
		// Registered before the camera button is tapped, because scanned is checked straight after
		// that tap.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		PersonalCenterActivity center = launch(PersonalCenterActivity.class);
		View ok = center.findViewById(R.id.title_right);
		// With no picture chosen yet, OK only shows a toast.
		assertEquals("请选择图片", toastOf(ok));

		Intent camera = choose(center, R.id.btn_take_photo);
		// The screen keeps the photo's file name in the "temp" preferences under "tempName"; the
		// test reads it to learn where to write the fake photo.
		String name = center.getSharedPreferences("temp", 0).getString("tempName", null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(new File(Environment.getExternalStorageDirectory(), name).getPath(), MediaProvider.scanned);

		// Writes a 100×100 red PNG where the camera would have saved its shot.
		File picture = new File(Environment.getExternalStorageDirectory(), name);
		picture.getParentFile().mkdirs();
		Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowActivity screen = shadowOf(center);
		// The camera returns no data intent, and the screen then starts a crop, whose result also
		// arrives with no data.
		screen.receiveResult(camera, Activity.RESULT_OK, null);
		screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, null);
		ImageView icon = (ImageView) center.findViewById(R.id.personal_icon);
		// The icon shows the picture at a twentieth of its width: 100 px becomes 5 px.
		assertEquals("a crop with no result intent shows the camera's file",
				100 / 20, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// Cleared so the next width check proves that the gallery path set a new drawable.
		icon.setImageDrawable(null);

		Intent gallery = choose(center, R.id.btn_pick_photo);
		// A gallery result carrying a file URI makes the screen start a crop.
		screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = screen.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		screen.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(100 / 20, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// The cropped avatar is also saved to Constants.cameraPath + Constants.iconHead.
		assertTrue(new File(Constants.cameraPath + Constants.iconHead).isFile());

		fill(center, R.id.personal_et, "新昵称");
		assertEquals("上传成功", toastOf(ok));
		assertTrue(center.isFinishing());
		// server.user gives {password, nickname, avatar}, so index 1 is the saved nickname and
		// index 2 must be a URL the server handed out for the upload.
		String[] user = server.user("test");
		assertEquals("新昵称", user[1]);
		assertTrue(user[2].startsWith(server.url() + "uploads/"));
	}

	@Test
	public void agreementOpensFromTheLoginAndHidesItsLoadingBar() {
		start("1");
		launch(LoginActivity.class).findViewById(R.id.login_protocol).performClick();
		ProtocolActivity protocol = startNext(ProtocolActivity.class);
		WebView web = (WebView) protocol.findViewById(R.id.web_view);
		assertEquals(server.url() + "index.php?m=doc&c=index&a=index&appid=1&cnt=agreement",
				shadowOf(web).getLastLoadedUrl());
		// Robolectric loads no pages, so the test fires onPageFinished itself with the last URL;
		// the screen reacts by hiding its title_pro bar.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, protocol.findViewById(R.id.title_pro).getVisibility());
	}

	@Test
	public void loginAndRegisterTabsSwitchBothWays() {
		LoginActivity2 tabs = launch(LoginActivity2.class);
		tabs.findViewById(R.id.register2).performClick();
		// After the register tap, the login pane is gone and the register pane is shown.
		assertTab(tabs, R.id.login2_ll, R.id.login2_tv, R.id.login2_line, false);
		assertTab(tabs, R.id.login2_ll2, R.id.register2_tv, R.id.register2_line, true);
		tabs.findViewById(R.id.login2).performClick();
		assertTab(tabs, R.id.login2_ll, R.id.login2_tv, R.id.login2_line, true);
		assertTab(tabs, R.id.login2_ll2, R.id.register2_tv, R.id.register2_line, false);
	}

	/**
	 * A chosen tab has its pane VISIBLE, a white label and a VISIBLE underline; an unchosen one
	 * has its pane GONE, a #cccccc label and an INVISIBLE underline, which keeps its space.
	 */
	private static void assertTab(Activity tabs, int pane, int word, int line, boolean chosen) {
		assertEquals(chosen ? View.VISIBLE : View.GONE, tabs.findViewById(pane).getVisibility());
		assertEquals(chosen ? Color.WHITE : Color.parseColor("#cccccc"),
				((TextView) tabs.findViewById(word)).getCurrentTextColor());
		assertEquals(chosen ? View.VISIBLE : View.INVISIBLE, tabs.findViewById(line).getVisibility());
	}
}
