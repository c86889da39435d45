/*
 * Activity list screen. onCreate requests the list with a GET as soon as the views exist, and
 * responseResult fills the ListView through a NewActivityAdapter built from the returned items.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorderio.adapter.NewActivityAdapter;
import com.lorderio.bean.ResNewActivityModel;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

/**
 * 活动与推荐：当前的活动列表
 */
public class NewActivity extends BaseActivity {
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_new_activity_layout);
		// initView runs before the request so that mListView is set when responseResult uses it.
		initView();
		// The user id is appended to the URL as the cluId query parameter.
		doGet(UrlUtils.getUrl("/c/v1/activity/findlist") + "&cluId=" + getUserId_2(), R.string.exec,
				ResNewActivityModel.class);
	}

	@Override
	public void initView() {
		((TextView) findView(R.id.txt_view)).setText(R.string.my_new_activity);
		mListView = (ListView) findView(R.id.listview);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResNewActivityModel) {
			mListView.setAdapter(new NewActivityAdapter(this, ((ResNewActivityModel) obj).getResponseParams()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_back_layout) {
			onkeyBackInterface();
		}
	}
}
