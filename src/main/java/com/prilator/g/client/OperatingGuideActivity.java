/*
 * Operating guide screen that shows page_operating_guide_layout under the about_guide title. The
 * back row closes it through onkeyBackInterface.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.test.code.base.BaseActivity;

/**
 * 操作指南
 */
public class OperatingGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_operating_guide_layout);
		((TextView) findView(R.id.txt_view)).setText(R.string.about_guide);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_back_layout) {
			onkeyBackInterface();
		}
	}
}
