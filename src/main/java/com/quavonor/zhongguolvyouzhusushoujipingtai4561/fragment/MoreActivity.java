package com.quavonor.zhongguolvyouzhusushoujipingtai4561.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ModulesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多: the modules from the fifth on, which the menu has no items for; a tap opens that
 * module's screen.
 */
public class MoreActivity extends Activity {
	/** The first module listed here; the menu's first four items show the ones before it. */
	private static final int FIRST = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ModulesInfo> modules = MainActivity.loginfo.getModulesls();
		List<String> names = new ArrayList<String>();
		// Modules before FIRST are skipped. With four modules or fewer the list is empty.
		for (int i = FIRST; i < modules.size(); i++) {
			names.add(modules.get(i).getName());
		}
		AbsListView list = createList();
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MoreActivity.this, HomeActivity.class);
				// The list position maps back to the module index; for example position 2 gives
				// index 6.
				intent.putExtra("index", FIRST + position);
				startActivity(intent);
			}
		});
		setContentView(list);
	}

	/**
	 * Subclasses swap only the widget. The adapter and the click mapping stay here.
	 */
	protected AbsListView createList() {
		return new ListView(this);
	}
}
