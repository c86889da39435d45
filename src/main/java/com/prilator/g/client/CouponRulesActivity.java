/*
 * Shows the coupon rule text in the protocol layout's tv_content, with the rule icon drawn above
 * the text. The back row leaves through onkeyBackInterface.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.test.code.base.BaseActivity;

/**
 * 优惠券使用规则；没有自己的布局，用协议页的布局显示规则图标和文字
 */
public class CouponRulesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_protocol_layout);
		((TextView) findView(R.id.txt_view)).setText(R.string.coupon_rules);
		TextView content = (TextView) findView(R.id.tv_content);
		content.setText(R.string.use_rule);
		// The arguments are left, top, right and bottom, and 0 means no drawable, so only the top
		// one is set.
		content.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_rule, 0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_back_layout) {
			onkeyBackInterface();
		}
	}
}
