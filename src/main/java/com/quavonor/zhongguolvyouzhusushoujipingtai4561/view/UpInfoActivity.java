/*
 * Shows the update-log text held in MainActivity.loginfo under a title bar themed from its
 * ResInfo, with a back control that closes the screen.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ResInfo;

import net.tsz.afinal.FinalBitmap;

public class UpInfoActivity extends Activity {

	private TextView updateinfo;
	private RelativeLayout title_bg;
	private FinalBitmap fb;
	private TextView back,center;
	private ResInfo resinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateinfo);
		fb = FinalBitmap.create(UpInfoActivity.this);
		updateinfo = (TextView) findViewById(R.id.updateinfo);
		
		// MainActivity.loginfo must already be filled in; the text is read straight from it with
		// no network request.
		updateinfo.setText(MainActivity.loginfo.getUpdateinfo());
		
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		resinfo = MainActivity.loginfo.getResinfo();
		fb.display(title_bg,MainActivity.loginfo.getHeadbg());
		center = (TextView) findViewById(R.id.title_center);
		center.setText("更新日志");
		// Color.parseColor throws IllegalArgumentException if the stored top text colour is not a
		// string it can parse.
		center.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		back = (TextView) findViewById(R.id.title_left);
		fb.display(back, resinfo.getBack_button());
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpInfoActivity.this.finish();
			}
		});
		
		
		
	}

}
