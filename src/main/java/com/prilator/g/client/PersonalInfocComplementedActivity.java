/*
 * Profile form that saves the nickname and then the sex as two posts to the same update endpoint,
 * chained through responseResult. mNameSaved tracks which of the two replies is expected, so the
 * second reply sets RESULT_OK and closes the screen.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorderio.bean.ResContent;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 完善资料：新用户填写昵称并选择性别，两项都保存后返回登录页
 */
public class PersonalInfocComplementedActivity extends BaseActivity {
	/**
	 * Taken from the userid extra and sent as id in every update.
	 */
	private String mUserId;
	private EditText mNameView;
	/** 1 男，0 女（与 MyAccountActivity 相同），-1 未选 */
	private int mSex = -1;
	private boolean mNameSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_info_complemented_layout);
		mUserId = getIntent().getExtras().getString("userid");
		initView();
	}

	@Override
	public void initView() {
		((TextView) findView(R.id.txt_view)).setText(R.string.info_completed);
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		((TextView) findView(R.id.title_txt_view)).setText(R.string.save);
		mNameView = (EditText) findView(R.id.txt_name_view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.man_view:
		case R.id.girl_view:
			// Both buttons share this case: the clicked id picks 1 or 0, and exactly one button
			// stays selected.
			mSex = v.getId() == R.id.man_view ? 1 : 0;
			findView(R.id.man_view).setSelected(mSex == 1);
			findView(R.id.girl_view).setSelected(mSex == 0);
			break;
		case R.id.ll_right_layout:
			if (mNameView.getText().toString().trim().length() < 1) {
				showToast("请输入你的昵称");
			} else if (mSex < 0) {
				showToast("请选择性别");
			} else {
				// Reset so that a retry after a failed post starts again from the nickname.
				mNameSaved = false;
				update("1", "name", mNameView.getText().toString().trim());
			}
			break;
		}
	}

	private void update(String updateType, String name, String value) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", mUserId));
		parameters.add(new BasicNameValuePair("updateType", updateType));
		parameters.add(new BasicNameValuePair(name, value));
		doPost(UrlUtils.getUrl("/c/v1/company/user/updateinfo"), R.string.exec, ResContent.class, parameters);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		// For example, with nickname abc and sex 1, the first reply posts updateType 2 with sex=1,
		// and the second reply returns RESULT_OK. Any reply object advances the chain, since obj
		// is not inspected.
		if (!mNameSaved) {
			// 昵称已保存，再保存性别
			mNameSaved = true;
			update("2", "sex", mSex + "");
		} else {
			setResult(RESULT_OK, new Intent());
			onkeyBackInterface();
		}
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		if (obj instanceof ResContent) {
			showToast(((ResContent) obj).getMessage());
		}
	}
}
