/*
 * Shows the building layout plus a long toast saying the feature is under construction; nothing
 * else happens here.
 */
package net.brinoza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 功能正在建设界面
 * 
 * @Note 没有实现任何功能
 */
public class BuildingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building);
		Toast.makeText(this, "该功能正在建设中...", Toast.LENGTH_LONG).show();
	}

}
