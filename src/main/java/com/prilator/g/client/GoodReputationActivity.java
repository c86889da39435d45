/*
 * Static page that shows a title from a string resource over its layout. A tap on the back area
 * closes it, and every other click goes only to the base class.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.test.code.base.BaseActivity;

/**
 * 好品牌倡议页面
 * 
 */
public class GoodReputationActivity extends BaseActivity {
    // 头部标题
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_good_reputation_layout);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        
        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.about_goods);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back_layout:
                onkeyBackInterface();
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onkeyBackInterface() {
        super.onkeyBackInterface();
        this.finish();
    }
}
