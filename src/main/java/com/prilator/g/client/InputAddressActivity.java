/*
 * Text entry screen whose confirm button returns the trimmed address under the key extra with
 * RESULT_OK. Input of only spaces trims to empty, shows the warning toast and keeps the screen
 * open.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.test.code.base.BaseActivity;

/**
 * 输入地址，返回给地图页在 key 中
 */
public class InputAddressActivity extends BaseActivity {
	private EditText mAddressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_input_address_layout);
		((TextView) findView(R.id.txt_view)).setText(R.string.input_address);
		mAddressView = (EditText) findView(R.id.et_address_view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.btn_confirm_view:
			String address = mAddressView.getText().toString().trim();
			if (address.length() < 1) {
				showToast(R.string.input_address_warning);
				break;
			}
			// The result is set before going back so the caller receives it when this screen
			// closes.
			setResult(RESULT_OK, new Intent().putExtra("key", address));
			onkeyBackInterface();
			break;
		}
	}
}
