/*
 * Fragment-hosting base screen with the same request hooks as BaseActivity but a simpler token
 * flow: doGet and doPost send at once without checking for stored credentials. The first time
 * operResponse sees the expired-token status, getToken posts the stored authorization code for a
 * new token, saves it on the shared SystemBean, sets isExc and replays that one request with the
 * token in its URL. A second expiry goes to errorResponseResult. Subclasses override
 * responseResult, errorResponseResult and the empty view, back-key and clear hooks.
 */
package com.test.code.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.prilator.g.client.LordeRioApplication;
import com.prilator.g.client.R;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResTokenModel;
import com.lorderio.bean.SystemBean;
import com.lorderio.utils.Constants;
import com.lorderio.utils.NetUtils;
import com.lorderio.utils.ToastUtil;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.CommDialogFactory;
import com.test.code.net.BussinessNetEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * onCreate here does not call getTagName, so TAG stays empty unless a subclass calls it.
	 */
	public String TAG = "";

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.savedInstanceState = savedInstanceState;
	}

	public Bundle savedInstanceState;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public View findView(int resid) {
		return findViewById(resid);
	}

	public void getTagName() {
		TAG = getLocalClassName();
	}

	public void onRequestDetailBefor(Integer strId) {
		if (strId > 0) {
			CommDialogFactory.showLoadingDialog(this, getResources()
					.getString(strId));
		}
	}

	public void initView() {

	}

	public void setListener() {

	}

	/**
	 * @return 当前用户id
	 */
	public String getUserId_2() {
		return LordeRioApplication.getInstance().getLoginUserModel() != null ? LordeRioApplication
				.getInstance().getLoginUserModel().getId() + "".trim()
				: "";
	}

	/**
	 * @return 是否登录
	 */
	public boolean getCurrentUserLoginStatus() {
		return LordeRioApplication.getInstance().getLoginUserModel() != null
				&& LordeRioApplication.getInstance().getLoginUserModel().getId() > 0;
	}

	public boolean checkNetwork() {
		if (NetUtils.checkNetwork(this)) {// 处理网络
			return true;
		} else {
			ToastUtil.getInstance().show(this, getString(R.string.check_net),
					Toast.LENGTH_SHORT);
		}
		return false;
	}

	/**
	 * No credential check: a missing or old token shows up only as the expired-token status in
	 * operResponse.
	 */
	public void doPost(final String url, final Integer strid,
			final Class<?> clazz, final List<NameValuePair> parameters) {
		if (!checkNetwork())
			return;// 没有联网时直接返回
		new AsyncTask<Void, Void, Object>() {

			protected void onPreExecute() {
				if (strid != null && strid > 0)
					onRequestDetailBefor(strid);
			};

			@Override
			protected Object doInBackground(Void... params) {
				return BussinessNetEngine.basePOSTRequest(url, parameters,
						clazz);
			}

			@Override
			protected void onPostExecute(Object result) {
				operResponse(Constants.http_request_type_doPost, result, url,
						clazz, parameters);
			}
		}.execute();

	}

	/**
	 * Unlike BaseActivity there is no destroyed-screen check, so late answers still reach the
	 * hooks.
	 */
	public void operResponse(int type, Object result, String url,
			Class<?> clazz, List<NameValuePair> parameter) {
		if (result != null) {
			try {
				// A result that is not a ResContent throws here and is handled by the catch.
				ResContent rc = (ResContent) result;
				int resStatus = rc.getStatus();
				if (resStatus == Constants.success_status
						|| resStatus == 1) {
					isExc = false;
					responseResult(result);
				} else if (resStatus == Constants.app_msg_status_100008 && !isExc) {
					// The original url, class and parameters are handed on so the request can be
					// replayed without stored fields, once: a replay that expires too is an error.
					getToken(type, url, clazz, parameter);
				} else {
					isExc = false;
					errorResponseResult(rc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The error hook gets null, and its default closes the loading dialog.
				errorResponseResult(null);
			}
		} else {
			errorResponseResult(null);
		}
	}

	/**
	 * 请求后返回错误的时候处理
	 */
	public void errorResponseResult(Object obj) {
		CommDialogFactory.dismissLoadingDialog();
	}

	/**
	 * True after a refresh until the next success or error; while set, a further expiry is treated
	 * as an error.
	 */
	boolean isExc = false;

	/**
	 * 获取 token 后重新发起原请求
	 */
	public synchronized void getToken(final int type, final String url,
			final Class<?> clazz, final List<NameValuePair> parameter) {
		if (!checkNetwork())
			return;
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Built on the background thread from the stored code; there is no authorize step
				// in this class, so the code must already be on the SystemBean.
				List<NameValuePair> tokenParams = new ArrayList<NameValuePair>();
				tokenParams.add(new BasicNameValuePair("client_id", Constants.client_id));
				tokenParams.add(new BasicNameValuePair("client_secret", Constants.client_secret));
				tokenParams.add(new BasicNameValuePair("grant_type", Constants.grant_type));
				tokenParams.add(new BasicNameValuePair("code", LordeRioApplication.getInstance().getSystemBean().getAuthorizeCode()));
				tokenParams.add(new BasicNameValuePair("redirect_uri", Constants.redirect_uri));
				return BussinessNetEngine.basePOSTRequest(
						UrlUtils.getUrl("/oauth2/token"), tokenParams, ResTokenModel.class);
			}

			@Override
			protected void onPostExecute(Object result) {
				// The loading dialog is closed, the new token is stored, and the replay carries it
				// and uses -1 so no new dialog opens.
				CommDialogFactory.dismissLoadingDialog();
				// A result that is not a token model ends here: the dialog is closed, but the
				// original request is neither replayed nor sent to the error hook.
				if (!(result instanceof ResTokenModel)) {
					return;
				} else if (((ResTokenModel) result).getStatus() != 1) {
					showToast(((ResTokenModel) result).getMessage());
					return;
				}
				SystemBean sb = LordeRioApplication.getInstance().getSystemBean();
				sb.setToken(((ResTokenModel) result).getToken());
				LordeRioApplication.getInstance().setSystemBean(sb);
				isExc = true;
				// Only the GET and POST types are replayed; any other type stops after the token
				// is stored.
				if (type == Constants.http_request_type_doGet) {
					doGet(UrlUtils.setToken(url), -1, clazz);
				} else if (type == Constants.http_request_type_doPost) {
					doPost(UrlUtils.setToken(url), -1, clazz, parameter);
				}
			}
		}.execute();
	}

	/**
	 * @param obj
	 *            响应结果
	 */
	public void responseResult(Object obj) {
		// Default success handling only closes the loading dialog.
		CommDialogFactory.dismissLoadingDialog();
	};

	/**
	 * 显示弱提示
	 */
	public void showToast(String str) {
		// Uses LENGTH_SHORT, unlike BaseActivity's long toast.
		ToastUtil.getInstance().show(this, str, Toast.LENGTH_SHORT);
	}

	/**
	 * Same as doPost: no credential gate, and the answer goes to operResponse with the original
	 * url and class.
	 */
	public void doGet(final String url, final Integer strid,
			final Class<?> clazz) {
		if (!checkNetwork())
			return;// 没有联网时直接返回

		new AsyncTask<Void, Void, Object>() {

			protected void onPreExecute() {
				if (strid != null && strid > 0)
					onRequestDetailBefor(strid);
			};

			@Override
			protected Object doInBackground(Void... params) {
				return BussinessNetEngine.baseGETRequest(url, clazz);
			}

			@Override
			protected void onPostExecute(Object result) {
				operResponse(Constants.http_request_type_doGet, result, url,
						clazz, null);
			}
		}.execute();

	}

	/**
	 * Empty by default, so back falls through to super.onKeyDown.
	 */
	public void onkeyBackInterface() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onkeyBackInterface();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls the subclass's clear hook; unlike BaseActivity, no garbage collection is
		// requested.
		clear();
	}

	/**
	 * 数据清理操作
	 */
	public void clear() {

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back-layout button calls the same hook as the back key, so it does nothing until a
		// subclass overrides onkeyBackInterface.
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;

		default:
			break;
		}
	}
}
