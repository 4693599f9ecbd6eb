/*
 * Switches one screen between two panels using a pair of tabs. Tapping a tab shows its panel,
 * hides the other with GONE, turns its own label white and shows its underline. The other tab's
 * label turns grey and its underline becomes INVISIBLE. The title-left control closes the screen.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;

public class LoginActivity2 extends Activity implements View.OnClickListener {

	private TextView title_left,login2_line,register2_line,login2_tv,register2_tv;
	private LinearLayout login2,register2,login2_ll1,login2_ll2;
	
	/**
	 * Looks views up in the login2 layout, so it must run after setContentView, or findViewById
	 * returns null and the listener calls below throw.
	 */
	private void initView() {
		title_left = (TextView) findViewById(R.id.login2_title_left);
		login2 = (LinearLayout) findViewById(R.id.login2);
		login2_ll1 = (LinearLayout) findViewById(R.id.login2_ll);
		login2_ll2 = (LinearLayout) findViewById(R.id.login2_ll2);
		login2_line = (TextView) findViewById(R.id.login2_line);
		login2_tv = (TextView) findViewById(R.id.login2_tv);
		register2 = (LinearLayout) findViewById(R.id.register2);
		register2_line = (TextView) findViewById(R.id.register2_line);
		register2_tv = (TextView) findViewById(R.id.register2_tv);
		login2.setOnClickListener(this);
		register2.setOnClickListener(this);
		title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity2.this.finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// The two branches mirror each other, so a styling change to one tab needs the matching
		// change in the other branch to keep the tabs consistent.
		switch (v.getId()) {
		case R.id.login2:
			login2_ll1.setVisibility(View.VISIBLE);
			login2_ll2.setVisibility(View.GONE);
			login2_tv.setTextColor(Color.WHITE);
			login2_line.setVisibility(View.VISIBLE);
			register2_tv.setTextColor(Color.parseColor("#cccccc"));
			// INVISIBLE keeps the underline's space, so the tab row does not change height when
			// the tabs switch.
			register2_line.setVisibility(View.INVISIBLE);
			break;
		case R.id.register2:
			login2_ll1.setVisibility(View.GONE);
			login2_ll2.setVisibility(View.VISIBLE);
			register2_tv.setTextColor(Color.WHITE);
			register2_line.setVisibility(View.VISIBLE);
			login2_tv.setTextColor(Color.parseColor("#cccccc"));
			login2_line.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		// Called after setContentView so that every lookup in initView finds its view.
		initView();
	}

}
