/*
 * Province picker. onCreate reads the current choice from the key extra and fetches the city list.
 * The response builds a SearchCityAdapter that marks that choice. Tapping a row returns its
 * SearchCityModel in key with RESULT_OK and closes the screen.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorderio.adapter.SearchCityAdapter;
import com.lorderio.bean.ResSearchCityModel;
import com.lorderio.bean.SearchCityModel;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

/**
 * 选择查名的省份，选中的在 key 中返回
 */
public class SearchCityActivity extends BaseActivity {
	private ListView mListView;
	private SearchCityAdapter mAdapter;
	private SearchCityModel mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_check_name_citylist_layout);
		// May be null when the caller passes no current choice; in that case nothing is marked.
		mCurrent = (SearchCityModel) getIntent().getSerializableExtra("key");
		((TextView) findView(R.id.txt_view)).setText(R.string.citys);
		mListView = (ListView) findView(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mAdapter is set in responseResult together with setAdapter, so a row can only be
				// tapped once mAdapter exists.
				setResult(RESULT_OK, new Intent().putExtra("key", (SearchCityModel) mAdapter.getItem(position)));
				onkeyBackInterface();
			}
		});
		doGet(UrlUtils.getUrl("/c/v1/yunju/city/findlist"), R.string.exec, ResSearchCityModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResSearchCityModel) {
			mAdapter = new SearchCityAdapter(this, ((ResSearchCityModel) obj).getResponseParams());
			if (mCurrent != null) {
				// Marked before setAdapter so the first drawing already shows the selection.
				mAdapter.setSelected(mCurrent);
			}
			mListView.setAdapter(mAdapter);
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
