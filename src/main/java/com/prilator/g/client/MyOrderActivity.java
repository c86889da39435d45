/*
 * Order screen with three tabs, each an OrderItemFragment inside fragment_layout, switched by
 * hiding the current fragment and showing the chosen one. It pays orders through PayActivity's
 * static pay with itself as the callback. On success it posts the payment update, and when the
 * ResContent reply arrives it reloads the first tab. The reload methods let other code refresh the
 * second and third tabs.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lorderio.bean.ResContent;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.code.fragment.OrderItemFragment;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的订单：进行中、待评价、已完成三个标签
 */
public class MyOrderActivity extends BaseFragmentActivity implements PayActivity.PayCallback {
	/**
	 * Index i of TAB_IDS is the button for mFragments[i]; showTab marks only that button as
	 * selected.
	 */
	private static final int[] TAB_IDS = { R.id.menu_one_view, R.id.menu_two_view, R.id.menu_three_view };
	private OrderItemFragment[] mFragments;
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_order_layout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findView(R.id.txt_view)).setText(R.string.my_order);
		// Tabs 0, 1 and 2 get the constructor values 2, 3 and 1.
		mFragments = new OrderItemFragment[] { new OrderItemFragment(2, this), new OrderItemFragment(3, this),
				new OrderItemFragment(1, this) };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			// after a rotation the framework has brought the tabs back: they are kept, not added again
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				mFragments[i] = (OrderItemFragment) restored;
			} else {
				ft.add(R.id.fragment_layout, mFragments[i], "tab" + i);
			}
			// Every tab starts hidden, whether restored or new, so showTab(0) below leaves exactly
			// one visible.
			ft.hide(mFragments[i]);
		}
		ft.commit();
		// mCurrentTab is -1 here, even in a recreated activity, so tab 0 is always shown on
		// creation.
		showTab(0);
	}

	private void showTab(int index) {
		// Re-selecting the open tab does nothing, so no empty transaction is committed.
		if (index == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentTab >= 0) {
			ft.hide(mFragments[mCurrentTab]);
		}
		// At creation this commit follows the hide-all commit from initView, so the show applies
		// after the hides.
		ft.show(mFragments[index]).commit();
		for (int i = 0; i < TAB_IDS.length; i++) {
			findView(TAB_IDS[i]).setSelected(i == index);
		}
		mCurrentTab = index;
	}

	@Override
	public void onClick(View v) {
		// the back button is handled by BaseFragmentActivity
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menu_one_view:
			showTab(0);
			break;
		case R.id.menu_two_view:
			showTab(1);
			break;
		case R.id.menu_three_view:
			showTab(2);
			break;
		}
	}

	public void pay(ServiceOrderModel serviceOrderModel) {
		PayActivity.pay(this, this, serviceOrderModel);
	}

	@Override
	public void onAliPaySuccess(ServiceOrderModel serviceOrderModel) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// id is the order id as a string, and payType is fixed at 1.
		parameters.add(new BasicNameValuePair("id", serviceOrderModel.getId() + ""));
		parameters.add(new BasicNameValuePair("payType", "1"));
		parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
		doPost(UrlUtils.getUrl("/pay/update/orderpay"), R.string.update_order_status, ResContent.class, parameters);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResContent) {
			showToast(((ResContent) obj).getMessage());
			// 已支付的订单离开待支付列表
			mFragments[0].resetData();
		}
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		if (obj instanceof ResContent) {
			showToast(((ResContent) obj).getMessage());
		}
	}

	/** 确认放款后，待评价列表重新加载 */
	public void reloadOrderComments() {
		mFragments[1].resetData();
	}

	/** 评价后，已完成列表重新加载 */
	public void reloadOrderFinished() {
		mFragments[2].resetData();
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		// finish runs after the base back handling, so the screen always closes.
		finish();
	}
}
