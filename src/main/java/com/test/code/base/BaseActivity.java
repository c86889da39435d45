/*
 * Base screen that sends the app's GET and POST calls off the main thread and keeps them
 * authorized with an authorization code and token stored on the application's shared SystemBean.
 * When either credential is missing, doGet and doPost queue the request and start
 * getAuthorizeCode. That leads to getToken and then operToken, which puts the new token in each
 * queued URL and sends the request again. Answers come back through operResponse, which routes
 * them to the responseResult or errorResponseResult hooks that subclasses override, or refreshes
 * the token once when the server reports it expired. The class also pairs analytics calls with the
 * lifecycle and wraps push registration and two fixed server posts.
 */
package com.test.code.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.prilator.g.client.LordeRioApplication;
import com.prilator.g.client.R;
import com.lorderio.bean.ResAuthorizeModel;
import com.lorderio.bean.ResConfirmOrderModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResTokenModel;
import com.lorderio.bean.SystemBean;
import com.lorderio.utils.Constants;
import com.lorderio.utils.NetUtils;
import com.lorderio.utils.ToastUtil;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.CommDialogFactory;
import com.tencent.android.tpush.XGPushManager;
import com.test.code.net.BussinessNetEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends Activity implements View.OnClickListener

{
	/**
	 * Filled with the local class name by getTagName during onCreate, so it is empty only before
	 * that.
	 */
	public String TAG = "";
	/**
	 * 重写了finish() 可以执行左右切换效果
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public String enterpriseId;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so subclasses call
		// super.onCreate before inflating their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.savedInstanceState = savedInstanceState;
		getTagName();
	}
	/**
	 * Kept so subclasses can read the restore state outside onCreate.
	 */
	public Bundle savedInstanceState;
	/**
	 * 获得当前的userId
	 * @return
	 */
	public String getUserId_2()
	{
		// The trim applies only to the empty literal, so the result is the id as decimal text: for
		// example, id 42 gives "42". With no login model the result is "".
		return LordeRioApplication.getInstance().getLoginUserModel() != null ? LordeRioApplication
				.getInstance().getLoginUserModel().getId() + "".trim()
				: "";
	}
	
	/**
	 * @return 是否登录
	 */
	public boolean getCurrentUserLoginStatus()
	{
		// A login model alone is not enough: its id must also be positive.
		return LordeRioApplication.getInstance().getLoginUserModel() != null
				&& LordeRioApplication.getInstance().getLoginUserModel().getId() > 0;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the screen's resume to the analytics agent, paired with the pause report in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public Object getCurrentInstace()
	{
		return null;
	}

	/**
	 * 通过一个id获取一段文字
	 * @param _resID
	 * @return
	 */
	public String getTxtFromValuesByName(int _resID)
	{
		return getResources().getString(_resID);
	}
	
	public View findView(int resid){
		return findViewById(resid);
	}
	public void initView()
	{
		
	}
	
	public void setListener()
	{
		
	}
	public void getTagName()
	{
		// getLocalClassName gives the class name relative to the app package.
		TAG = getLocalClassName();
	}
	public void onRequestDetailBefor(Integer strId){
		// Integer is unboxed here, so a null id would throw; doGet and doPost check for null
		// first. A value of 0 or -1 shows no dialog.
		if (strId > 0) {
			CommDialogFactory.showLoadingDialog(this, getResources()
					.getString(strId));
		}
	}
	
	/**
	 * Requests that wait for a token ({type, url, class, parameters}): those made before there is
	 * one, and those it expired on. operToken sends each of them again.
	 */
	private List<Object[]> pendingRequests = new ArrayList<Object[]>();
	public void doGet(final String url, final Integer strid,
			final Class<?> clazz) {
		// Offline, checkNetwork shows a toast and the request is dropped, not queued.
		if (!checkNetwork())
			return;// 没有联网时直接返回
		// The request is queued when either credential is missing and is not sent here; operToken
		// replays it once the chain ends.
		if (LordeRioApplication.getInstance().getSystemBean().getAuthorizeCode() == null
				|| LordeRioApplication.getInstance().getSystemBean().getToken() == null)
			pendingRequests.add(new Object[] { Constants.http_request_type_doGet, url, clazz, null });
		if (LordeRioApplication.getInstance().getSystemBean()
				.getAuthorizeCode() == null) {
			// With no authorization code the chain is authorize, then token, then replay; with a
			// code but no token it starts at getToken.
			getAuthorizeCode(Constants.http_request_type_doGet);
		} else {
			if (LordeRioApplication.getInstance().getSystemBean().getToken() == null) {
				getToken(Constants.http_request_type_doGet);
			} else {
				// Both credentials are present, so the request goes out at once on a background
				// thread, and its result comes back on the main thread.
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
						// The url, class and parameters travel with the result so operResponse can
						// queue the same request again if the token has expired.
						operResponse(Constants.http_request_type_doGet, result,
								url, clazz, null);
					}
				}.execute();
			}
		}
	}

	
	/**
	 * Returns false after showing the check_net toast; callers stop without sending anything.
	 */
	public boolean checkNetwork() {
		if (NetUtils.checkNetwork(this)) {// 处理网络
			return true;
		} else {
			ToastUtil.getInstance().show(this, getString(R.string.check_net),
					Toast.LENGTH_SHORT);
		}
		return false;
	}

	public void doPost(final String url, final Integer strid,
			final Class<?> clazz, final List<NameValuePair> parameters) {
		if (!checkNetwork())
			return;// 没有联网时直接返回
		// Same gate as doGet; the queued entry holds the parameter list itself, and the replay
		// uses it.
		if (LordeRioApplication.getInstance().getSystemBean().getAuthorizeCode() == null
				|| LordeRioApplication.getInstance().getSystemBean().getToken() == null)
			pendingRequests.add(new Object[] { Constants.http_request_type_doPost, url, clazz, parameters });
		if (LordeRioApplication.getInstance().getSystemBean()
				.getAuthorizeCode() == null) {
			getAuthorizeCode(Constants.http_request_type_doPost);
		} else {
			if (LordeRioApplication.getInstance().getSystemBean().getToken() == null) {
				getToken(Constants.http_request_type_doPost);
			} else {
	
				new AsyncTask<Void, Void, Object>() {
	
					protected void onPreExecute() {
						if (strid != null && strid > 0)
							onRequestDetailBefor(strid);
					};
	
					@Override
					protected Object doInBackground(Void... params) {
						return BussinessNetEngine.basePOSTRequest(url,
								parameters, clazz);
					}
	
					@Override
					protected void onPostExecute(Object result) {
						operResponse(Constants.http_request_type_doPost, result,
								url, clazz, parameters);
					}
				}.execute();
			}
		}
	}

	/**
	 * Status checks run in order: success (Constants.success_status or 1), then a first
	 * expired-token status, then everything else as an error. Example: a first 100008 answer
	 * queues a refresh; if the replay answers 100008 again, isExc is true, so the request goes to
	 * errorResponseResult and isExc is reset.
	 */
	public void operResponse(int type, Object result, String url,
			Class<?> clazz, List<NameValuePair> parameter) {

		// An answer that comes after the screen was destroyed (clear has dropped its views and
		// lists) is not handled.
		if (isDestroyed())
			return;
		ResContent rc = null;
		if (result != null) {
			try {
				rc = (ResContent) result;
				int resStatus = rc.getStatus();
				if (resStatus == Constants.success_status
						|| resStatus == 1) {
					// rc is cleared so that if a subclass's responseResult throws, the catch
					// passes null, not the successful response, to errorResponseResult.
					rc = null;
					isExc = false;
					responseResult(result);
				} else if (resStatus == Constants.app_msg_status_100008 && !isExc) {// token 过期时重新获取
					// The request is sent again with the new token, once: a replay that expires
					// too is an error.
					pendingRequests.add(new Object[] { type, url, clazz, parameter });
					// The loading dialog is left open here; the replayed request's answer closes
					// it.
					getToken(type);
				}
				else {// 请求错误结果
					isExc = false;
					errorResponseResult(rc);
				}
			} catch (Exception e) {
				// Covers a result that is not a ResContent (rc stays null) and exceptions thrown
				// by the subclass handlers; the dialog is closed afterwards.
				e.printStackTrace();
				errorResponseResult(rc);
				CommDialogFactory.dismissLoadingDialog();
			}
		} else {
			// A null result, as from a failed transport, reaches the error hook with null.
			errorResponseResult(null);
		}
	}

	/**
	 * 请求成功的时候处理
	 */
	public void responseResult(Object obj) {
		// The default only closes the loading dialog; overrides should call super or close it
		// themselves.
		CommDialogFactory.dismissLoadingDialog();
	}

	/**
	 * 请求后返回错误的时候处理
	 */
	public void errorResponseResult(Object obj) {
		CommDialogFactory.dismissLoadingDialog();
	}


	/**
	 * 获取授权码
	 */
	public synchronized void getAuthorizeCode(final int type) {
		// synchronized covers only starting the task; the network call itself runs in the
		// background.
		if (!checkNetwork())
			return;
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Void... params) {
				return BussinessNetEngine.baseGETRequest(getAuthorizeCodeUrl(),
						ResAuthorizeModel.class);
			}

			@Override
			protected void onPostExecute(Object result) {
				operAuthorizeCode(result, type);
			}
		}.execute();
	}
	
	private void operAuthorizeCode(Object result,int type){

		// Any other result, including null, is dropped with no toast, and queued requests stay
		// queued.
		if (result instanceof ResAuthorizeModel) {
			ResAuthorizeModel ram = (ResAuthorizeModel) result;
			if (ram.getStatus() == 1) {
				SystemBean sb = LordeRioApplication.getInstance()
						.getSystemBean();
				// The code is stored before getToken because getTokenUrl reads it from the
				// SystemBean.
				sb.setAuthorizeCode(ram.getCode());
				LordeRioApplication.getInstance().setSystemBean(sb);
				getToken(type);
			} else {
				showToast(ram.getMessage());
			}
		}
	}

	public String getAuthorizeCodeUrl(){
		String url = UrlUtils.getUrl("/oauth2/authorize");
		// The client id and response type are appended to the authorize URL as further query
		// parameters with '&'.
		url += "&client_id=" + Constants.client_id;
		url += "&response_type=code";
		return url;
	}
	
	/**
	 * token 重新获取后置为 true
	 */
	boolean isExc = false;

	private void operToken(Object result, int type) {
		if (result instanceof ResTokenModel) {
			ResTokenModel rtm = (ResTokenModel) result;
			if (rtm.getStatus() == 1) {
				SystemBean sb = LordeRioApplication.getInstance()
						.getSystemBean();
				sb.setToken(rtm.getToken());
				LordeRioApplication.getInstance().setSystemBean(sb);
				// Marks that a refresh happened, so an expiry on the replay goes to the error path
				// instead of refreshing again.
				isExc = true;
				// With type code_error the authorize step is run again instead of replaying, and
				// the queue is left for that later pass.
				if (type == Constants.code_error) {
					getAuthorizeCode(type);
				} else {
					// Each waiting request gets the new token in its URL and is sent again. The
					// replay passes -1 so no second loading dialog opens.
					while (!pendingRequests.isEmpty()) {
						// Entries are taken from the front, so requests replay in the order they
						// were queued.
						Object[] p = pendingRequests.remove(0);
						// UrlUtils.setToken puts the token just stored into the request's URL.
						String tempUrl = UrlUtils.setToken((String) p[1]);
						if ((Integer) p[0] == Constants.http_request_type_doGet) {
							doGet(tempUrl, -1, (Class<?>) p[2]);
						} else {
							doPost(tempUrl, -1, (Class<?>) p[2], (List<NameValuePair>) p[3]);
						}
					}
				}
			} else {
				// A failed token answer shows the server's message, and queued requests stay
				// queued.
				showToast(rtm.getMessage());
			}
		}
	}
	
	/**
	 * Builds the form fields for the token POST. The code is read from the SystemBean at call
	 * time, so it is null if authorization has not finished.
	 */
	public List<NameValuePair> getTokenUrl(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_id",
				Constants.client_id));
		params.add(new BasicNameValuePair("client_secret",
				Constants.client_secret));
		params.add(new BasicNameValuePair("grant_type",
				Constants.grant_type));
		params.add(new BasicNameValuePair("code", LordeRioApplication
				.getInstance().getSystemBean().getAuthorizeCode()));
		params.add(new BasicNameValuePair("redirect_uri",
				Constants.redirect_uri));
		return params;
	}
	/**
	 * 用授权码获取 token
	 */
	public synchronized void getToken(final int type) {
		if (!checkNetwork())
			return;
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Void... params) {
				// getTokenUrl runs here on the background thread, after operAuthorizeCode has
				// stored the code.
				return BussinessNetEngine.basePOSTRequest(UrlUtils.getUrl("/oauth2/token"), getTokenUrl(),
						ResTokenModel.class);
			}

			@Override
			protected void onPostExecute(Object result) {
				operToken(result, type);
			}
		}.execute();
	}
	
	/**
	 * 显示弱提示
	 */
	public void showToast(String str) {
		// Shown with LENGTH_LONG, unlike the short network toast.
		ToastUtil.getInstance().show(this, str, Toast.LENGTH_LONG);
		
	}

	
	public void showToast(int strid){
		ToastUtil.getInstance().show(this, getResources().getString(strid), Toast.LENGTH_LONG);
	}

	
	@Override
	public void onClick(View v)
	{
		
	}
	public void onkeyBackInterface()
	{
		// By default back finishes the screen with the slide-out animation; subclasses override
		// this to intercept it.
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back event still goes on to super.onKeyDown after the hook.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				onkeyBackInterface();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// clear lets subclasses drop views and lists; a garbage collection is then requested.
		clear();
		System.gc();
	}
	/**
	 * 清理
	 */
	public void clear()
	{
		
	}
	
	/**
	 * Registers a receiver for this app's own broadcasts: from API 33 it is not exported, and the
	 * senders set this app's package on their intents.
	 */
	public void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * @param userId 个人推送
	 */
	public void resigerPersonalPush(String userId){
			// The push account is "1_" followed by the logged-in user's id; with no login it is
			// just "1_".
			XGPushManager.registerPush(this,"1_"+getUserId_2());
	}
	/**
	 *注销当前的设备推送
	 */
	public void unregisterPush(){
			 XGPushManager.unregisterPush(this);
	}
	
	/**
	 * 上传当前的通知token到服务端
	 */
	public void submitPushToken(String token){
		// Sent with -1, so no dialog opens; the answer goes through operResponse to the subclass's
		// responseResult as a ResConfirmOrderModel.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("deviceMember", token));
		parameters.add(new BasicNameValuePair("objectType", "1"));
		parameters.add(new BasicNameValuePair("objectId", getUserId_2()));
		doPost(UrlUtils.getUrl("/c/v1/push/device/saveorupdate"), -1, ResConfirmOrderModel.class, parameters);
	}
	
	/**
	 * 提交咨询
	 */
	public void consultingnumber(String financeId,String phone){
		// The current user's id is sent as cluId, and no dialog opens for this post.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("financeId", financeId));
		parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
		doPost(UrlUtils.getUrl("/f/v1/finance/update/consultingnumbe" ), -1, ResContent.class, parameters);
	}
}
