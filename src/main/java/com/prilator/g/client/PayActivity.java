/*
 * Runs an Alipay PayTask off the main thread and reports success through PayCallback. The static
 * pay serves any Activity, such as MyOrderActivity. The instance pay routes success to this
 * activity's own onAliPaySuccess, which subclasses override.
 */
package com.prilator.g.client;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.ToastUtil;
import com.test.code.base.BaseActivity;

/**
 * 支付宝支付：把订单交给支付服务，支付成功时回调 onAliPaySuccess
 */
public class PayActivity extends BaseActivity {

	/** 支付成功的回调 */
	public interface PayCallback {
		void onAliPaySuccess(ServiceOrderModel serviceOrderModel);
	}

	public void pay(ServiceOrderModel serviceOrderModel) {
		pay(this, new PayCallback() {
			@Override
			public void onAliPaySuccess(ServiceOrderModel order) {
				PayActivity.this.onAliPaySuccess(order);
			}
		}, serviceOrderModel);
	}

	/**
	 * 未完成支付时提示用户，订单保持未支付
	 */
	public static void pay(final Activity activity, final PayCallback callback, final ServiceOrderModel order) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// PayTask.pay blocks, hence the background thread. The order string joins
				// out_trade_no, total_fee and subject from the order.
				return new PayTask(activity).pay("out_trade_no=" + order.getOutTradeNo() + "&total_fee="
						+ order.getPayAmount() + "&subject=" + order.getServiceName());
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread, and only a result starting with this prefix counts as
				// paid.
				if (result.startsWith("resultStatus={9000}")) {
					callback.onAliPaySuccess(order);
				} else {
					ToastUtil.getInstance().show(activity, "支付未完成，订单未支付", Toast.LENGTH_LONG);
				}
			}
		}.execute();
	}

	/** 子类在支付成功后更新订单 */
	public void onAliPaySuccess(ServiceOrderModel serviceOrderModel) {
	}
}
