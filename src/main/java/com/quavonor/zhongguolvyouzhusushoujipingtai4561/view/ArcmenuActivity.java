/*
 * Hosts the app's main screen as an activity group: it reads the logged-in user's module list and
 * builds two pop-out menus from it, with one item per module up to five. Picking an item swaps the
 * embedded screen for that module into a frame. Only the arc menu is left visible; the ray menu is
 * built but hidden. Static helpers let other screens change the arc menu's touch handling and
 * background. The back key needs two presses within two seconds to close.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.LoginInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ModulesInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment.HomeActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment.MoreActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Util;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.view4.MoreActivity4;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.widget.ArcMenu;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.widget.RayMenu;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ArcmenuActivity extends ActivityGroup {
	private static final String TAG = "==AllMainActivity2";
	private LoginInfo loginfo;
	/**
	 * Its size decides how many menu items exist and what the fifth tab opens.
	 */
	private List<ModulesInfo> moduinfo;
	private RayMenu ray_menu;
	/**
	 * Static so the static helpers below can reach it; it holds the view of the most recently
	 * created instance and is null until onCreate has run.
	 */
	private static ArcMenu arcMenu2;

	private Context context = this;
	private FrameLayout content;
	private WindowManager.LayoutParams lp;
	private LinearLayout all_menu;
	private FinalBitmap fb;

	// 初始化弧形菜单
	private void initArcMenu(ArcMenu menu, List<ModulesInfo> moduinfo) {
		// Each check adds one item whose click opens the tab at the same position, so three
		// modules give three items for tabs 0 to 2. Five modules and more than five both end with
		// a single fifth item for tab 4, so seven modules still give five items.
		if (moduinfo.size() > 0) {
			ImageView item2 = new ImageView(this);
			item2.setBackgroundResource(R.drawable.memu1);
			menu.addItem(item2, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(0);
				}
			});
		}
		if (moduinfo.size() > 1) {
			ImageView item3 = new ImageView(this);
			item3.setBackgroundResource(R.drawable.menu2);
			menu.addItem(item3, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(1);
				}
			});
		}
		if (moduinfo.size() > 2) {
			ImageView item4 = new ImageView(this);
			item4.setBackgroundResource(R.drawable.menu3);
			menu.addItem(item4, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(2);
				}
			});
		}
		if (moduinfo.size() > 3) {
			ImageView item5 = new ImageView(this);
			item5.setBackgroundResource(R.drawable.menu4);
			menu.addItem(item5, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(3);
				}
			});
		}
		if (moduinfo.size() == 5) {
			ImageView item6 = new ImageView(this);
			item6.setBackgroundResource(R.drawable.menu5);
			menu.addItem(item6, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(4);
				}
			});
		}
		if (moduinfo.size() > 5) {
			ImageView item6 = new ImageView(this);
			item6.setBackgroundResource(R.drawable.menu5);
			menu.addItem(item6, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(4);
				}
			});
		}
	}

	/**
	 * 初始化并获取登陆信息
	 */
	private void initData() {
		// Reads the login info held statically by MainActivity, so it must be filled before this
		// activity starts; a null value fails on the next line.
		loginfo = MainActivity.loginfo;
		moduinfo = loginfo.getModulesls();
		fb = FinalBitmap.create(context);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		all_menu = (LinearLayout) findViewById(R.id.all_menu);

		// Must be found before selectTab(0) below, which clears and fills this frame.
		content = (FrameLayout) findViewById(R.id.main_content);

		/**
		 * 初始化ray_menu
		 */
		ray_menu = (RayMenu) findViewById(R.id.ray_menu);
		initrayMenu(ray_menu, moduinfo);

		/**
		 * 初始化arcMenu2
		 */
		arcMenu2 = (ArcMenu) findViewById(R.id.arc_menu_2);
		// The ray menu is filled but stays hidden, so the arc menu is the visible navigation.
		ray_menu.setVisibility(View.INVISIBLE);
		initArcMenu(arcMenu2, moduinfo);
		// 第一次进入系统默认打开的界面
		selectTab(0);
	}

	// 初始化射线菜单
	private void initrayMenu(RayMenu menu, List<ModulesInfo> moduinfo) {
		// 填充menu的布局
		if (moduinfo.size() > 0) {
			// Mirrors initArcMenu with its own images: one item per module up to five, each
			// opening the tab at its position.
			ImageView item2 = new ImageView(this);
			item2.setBackgroundResource(R.drawable.menu11);
			menu.addItem(item2, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(0);
				}
			});
		}
		if (moduinfo.size() > 1) {
			ImageView item3 = new ImageView(this);
			item3.setBackgroundResource(R.drawable.menu12);
			menu.addItem(item3, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(1);
				}
			});
		}
		if (moduinfo.size() > 2) {
			ImageView item4 = new ImageView(this);
			item4.setBackgroundResource(R.drawable.menu13);
			menu.addItem(item4, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(2);
				}
			});
		}
		if (moduinfo.size() > 3) {
			ImageView item5 = new ImageView(this);
			item5.setBackgroundResource(R.drawable.menu14);
			menu.addItem(item5, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(3);
				}
			});
		}
		if (moduinfo.size() == 5) {
			ImageView item6 = new ImageView(this);
			item6.setBackgroundResource(R.drawable.menu15);
			menu.addItem(item6, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(4);
				}
			});
		}
		if (moduinfo.size() > 5) {
			ImageView item6 = new ImageView(this);
			item6.setBackgroundResource(R.drawable.menu15);
			menu.addItem(item6, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(4);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.arcmenu_main);
		// initData must run first because initView builds the menus from the module list it loads.
		initData();
		initView();
	}

	/**
	 * 为弧形菜单设置触摸监听
	 * 
	 * @param onTouchbgListener
	 */
	public static void ontouch(View.OnTouchListener onTouchbgListener) {
		// Works on the static arc menu, so calling this, togray or towhite before any instance has
		// run onCreate throws a NullPointerException.
		arcMenu2.setOnTouchListener(onTouchbgListener);
	}

	/**
	 * 切换弧度菜单的背景颜色为灰色
	 */
	public static void togray() {
		arcMenu2.setBackgroundResource(R.color.mask_bg3);
	}

	/**
	 * 切换弧度菜单的背景为白色
	 */
	public static void towhite() {
		arcMenu2.setBackgroundResource(R.color.white2);
	}

	/**
	 * Each tab clears the frame and embeds the decor view of a child activity started by the local
	 * activity manager under its own id, Module1 to Module5. Tabs 0 to 3 pass the tab number to
	 * HomeActivity as the index extra.
	 */
	private void selectTab(int tabId) {
		Intent intent;

		switch (tabId) {
		case 0:
			intent = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent.putExtra("index", 0);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module1",
					intent).getDecorView());
			break;
		case 1:
			intent = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent.putExtra("index", 1);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module2",
					intent).getDecorView());
			break;
		case 2:
			intent = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent.putExtra("index", 2);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module3",
					intent).getDecorView());
			break;
		case 3:
			intent = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent.putExtra("index", 3);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module4",
					intent).getDecorView());
			break;
		case 4:
			intent = new Intent(ArcmenuActivity.this, HomeActivity.class);
			intent.putExtra("index", 4);
			content.removeAllViews();
			// Tab 4 depends on the module count. Exactly five opens HomeActivity with index 4.
			// More than five opens a more screen chosen by Constants.Template: 4 gives
			// MoreActivity4 and any other value gives MoreActivity. Fewer than five leaves the
			// frame empty after the clear above.
			if (moduinfo.size() == 5) {
				content.addView(getLocalActivityManager().startActivity(
						"Module5", intent).getDecorView());
			} else if (moduinfo.size() > 5) {
				Log.i(TAG, "moduinfo.size() > 5");
				if (Constants.Template == 4) {
					content.addView(getLocalActivityManager().startActivity(
							"Module5",
							new Intent(ArcmenuActivity.this,
									MoreActivity4.class)).getDecorView());
				} else {
					content.addView(getLocalActivityManager().startActivity(
							"Module5",
							new Intent(ArcmenuActivity.this, MoreActivity.class))
							.getDecorView());
				}

			}
		default:
			break;
		}
	}

	/**
	 * Loads a bitmap off the main thread from the first URL passed to execute, then sets it on the
	 * given image view on the UI thread.
	 */
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageView;

		public DownloadImageTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String url = urls[0];
			Log.i("URL", url);
			return Util.getNetWorkBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			this.imageView.setImageBitmap(result);

		}
	}

	/**
	 * 记录上一次按下返回键的时间
	 */
	private long nowtime = 0L;

	/**
	 * 点击返回按钮发生的事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;

		// Only back-key events other than key-up are handled here; all other events, including the
		// back key's release, go to the normal dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() != KeyEvent.ACTION_UP)) {

			// A press more than 2000 ms after the last recorded one records its time and shows the
			// hint, and a press within 2000 ms finishes. With nowtime 0, a press at 10000 ms shows
			// the hint and stores 10000; a press at 11500 ms is 1500 ms later and closes the
			// screen.
			if (System.currentTimeMillis() - nowtime > 2000) {
				nowtime = System.currentTimeMillis();
				Toast.makeText(context, "再次点击退出应用", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}

		} else {
			ret = super.dispatchKeyEvent(event);
		}

		// Handled back presses return true without calling super, so the default back behaviour
		// never runs for them.
		return ret;
	}
}
