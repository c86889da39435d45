/*
 * Drives a phone-number login. The user first requests an SMS code, and the server's reply carries
 * a hashed code that is stored under the phone number. On confirm, the MD5 of the typed code is
 * compared with that hash, and only then are the phone and code posted to the login endpoint. Both
 * replies arrive in responseResult, which tells them apart by model type. A login whose user looks
 * incomplete opens a profile screen, and its result re-runs the checks and resubmits. A background
 * thread counts sixty seconds down, posting messages to myHandler so the code button changes on
 * the UI thread.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResLoginModel;
import com.lorderio.bean.ResVerifyCodeModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.Logger;
import com.lorderio.utils.MD5;
import com.lorderio.utils.PhoneEmailUtils;
import com.lorderio.utils.UrlUtils;
import com.tencent.android.tpush.XGPushManager;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity{


	private EditText mInputPhoneET,mInputCodeET;
	private TextView mTitleView,mVerifyCodeBtn;
	private Button mConfirmBtn;
	/**
	 * The tag holds the protocol-agreement state: "1" means checked and "0" unchecked, and confirm
	 * refuses to proceed while it is "0".
	 */
	private ImageView mCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_login_layout);

		initView();

	}
	@Override
	public void initView() {

		mInputPhoneET = (EditText)findView(R.id.et_phone_view);

		mInputCodeET = (EditText)findView(R.id.et_code_view);

		mVerifyCodeBtn = (TextView) findView(R.id.txt_get_verify_code_view);

		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText("一键登录");

		mConfirmBtn = (Button) findView(R.id.confirm);

		mCheckBox = (ImageView)findViewById(R.id.cb);
		mCheckBox.setTag("1");

		// The watcher keeps the code button clickable only while the trimmed number is exactly 11
		// characters long.
		mInputPhoneET.addTextChangedListener(mTextWatcherPass);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_back_layout:

			onkeyBackInterface();

			break;
		case R.id.txt_get_verify_code_view:

			if(!PhoneEmailUtils.isMobileNO(mInputPhoneET.getText().toString().trim())){
				showToast(R.string.phone_warning);
				return;
			}

			findVerifyCode();

			break;
		case R.id.confirm:

			// A code must already have been requested for exactly this number. If the number is
			// edited after requesting, the map has no entry for the new one and the check stops
			// here.
			if(!phoneVerifyCode.containsKey(mInputPhoneET.getText().toString().trim())){
				showToast(R.string.phone_verify_code_warning);
				return;
			}

			if(!PhoneEmailUtils.isMobileNO(mInputPhoneET.getText().toString().trim())){
				showToast(R.string.phone_warning);
				return;
			}
			if (mInputCodeET.getText().toString().trim().length()<1) {
				showToast(R.string.must_input_verify_code);
				return;
			}
			if(mCheckBox.getTag().toString().equals("0")){
				showToast(R.string.please_checked_protocol);
				return;
			}
			// The typed code is hashed and compared with the hash that responseResult saved for
			// this phone. Both sides are trimmed, so surrounding spaces do not matter.
			if(!MD5.toMD5(mInputCodeET.getText().toString().trim()).equals(phoneVerifyCode.get(mInputPhoneET.getText().toString().trim()))){
				showToast(R.string.input_verify_error);
				return;
			}

			submit();


			break;
		case R.id.cb:

			if(mCheckBox.getTag().toString().equals("0")){
				mCheckBox.setImageResource(R.drawable.icon_login_checked);
				mCheckBox.setTag("1");
			}else{
				mCheckBox.setImageResource(R.drawable.icon_login_uncheck);
				mCheckBox.setTag("0");
			}

			break;
		case R.id.txt_protocol:
			
			Forward.forward(this, ProtocolActivity.class);

			break;
		default:
			break;
		}	
	}

	/**
	 * Posts the plain typed code, not its hash. The reply comes back to responseResult as a
	 * ResLoginModel.
	 */
	public void submit(){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mobilePhone", mInputPhoneET.getText().toString().trim()));
		parameters.add(new BasicNameValuePair("code", mInputCodeET.getText().toString().trim()));

		doPost(UrlUtils.getUrl("/c/v1/company/login"), R.string.exec, ResLoginModel.class, parameters);
	}

	private String phone = "";
	private String md5Code;
	/**
	 * Maps a trimmed phone number to the hashed code returned for it. A repeat request for the
	 * same number overwrites the earlier hash.
	 */
	private Map<String,String> phoneVerifyCode = new HashMap<String,String>();
	public void findVerifyCode(){
		// The query fragment begins with "&" and is appended directly to the URL built by
		// UrlUtils.getUrl.
		String params = "&mobilePhone=".concat(mInputPhoneET.getText().toString().trim());
		doGet(UrlUtils.getUrl("/t/sms/sendvalidationcode") + params, R.string.exec, ResVerifyCodeModel.class);
	}

	@Override
	public  void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResVerifyCodeModel){

			ResVerifyCodeModel rvcm = (ResVerifyCodeModel) obj;
			//获取验证码成功
			startTimes();
			// The hash is stored under whatever number is in the field when the reply arrives,
			// which is not necessarily the number that was sent.
			md5Code = rvcm.getMd5();
			showToast(rvcm.getMessage());
			phoneVerifyCode.put(mInputPhoneET.getText().toString().trim(), md5Code);
			Logger.i("verifycode=", rvcm.getMessage());

		}else if(obj instanceof ResLoginModel){

			ResLoginModel rlm = (ResLoginModel) obj;
			// Only the first entry of the response list is used. A non-null name together with a
			// sex of 0 or more counts as a complete profile. That path registers push with the id
			// prefixed "1_", stores the user in the application and closes the screen.
			if(rlm.getResponseParams().get(0).getName()!=null && rlm.getResponseParams().get(0).getSex()>-1){
				XGPushManager.registerPush(LoginActivity.this,"1_"+rlm.getResponseParams().get(0).getId());
				LordeRioApplication.getInstance().setLoginUserModel(rlm.getResponseParams().get(0));
				
				onkeyBackInterface();

			}else{

				// Otherwise the user id is passed as "userid" to the profile screen. Request code
				// 1 is what onActivityResult matches on.
				Intent i = new Intent(this,PersonalInfocComplementedActivity.class);

				Bundle b = BundleUtils.getBundle();
				b.putString("userid", rlm.getResponseParams().get(0).getId()+"");
				i.putExtras(b);

				startActivityForResult(i, 1);
			}

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// With a non-null result intent, this repeats the confirm checks except the requested-code
		// check, showing only the first failure, and posts the login again if all of them pass.
		if(requestCode ==1){

			if(data!=null){

				if(!PhoneEmailUtils.isMobileNO(mInputPhoneET.getText().toString().trim())){
					showToast(R.string.phone_warning);
				}else if (mInputCodeET.getText().toString().trim().length()<1) {
					showToast(R.string.must_input_verify_code);
				}else if(mCheckBox.getTag().toString().equals("0")){
					showToast(R.string.please_checked_protocol);
				}else if(!MD5.toMD5(mInputCodeET.getText().toString().trim()).equals(phoneVerifyCode.get(mInputPhoneET.getText().toString().trim()))){
					showToast(R.string.input_verify_error);
				}else {
					submit();
				}

			}


		}

	}

	TextWatcher mTextWatcherPass = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			// An empty field already fails the length test. For example, "138" greys the button
			// out, while any 11-character entry makes it clickable and recolours it.
			if (mInputPhoneET.getText().toString().trim().equals("")
					|| mInputPhoneET.getText().toString().trim().length()!=11) {
				mVerifyCodeBtn.setClickable(false);
				mVerifyCodeBtn.setTextColor(Color.GRAY);
			} else {
				mVerifyCodeBtn.setClickable(true);
				mVerifyCodeBtn.setTextColor(Color.parseColor("#F46416"));
			}

		}
	};

	@Override
	public void onkeyBackInterface() {
		// Fields are released before the activity finishes.
		clear();
		finish();
	}

	@Override
	public void clear() {
		super.clear();
		mCheckBox = null;
		mInputPhoneET = null;
		mInputCodeET = null;
		mVerifyCodeBtn = null;
		mConfirmBtn = null;
		// Clearing isStart ends a running countdown loop at its next check.
		isStart = false;
		myHandler = null;
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		if(obj instanceof ResContent){
			ResContent rc = (ResContent) obj;
			showToast(rc.getMessage());
		}
	}

	// 等待倒计数 60秒 ,并在结束后，让获取验证码可以
	public int mTimeStop = 60; // 等待的总计数

	/**
	 * True while a countdown thread is looping. It is reset by the handler at zero or by clear.
	 */
	private boolean isStart = false;
	/**
	 * 重新设置控件上的值
	 */
	public final int mPostResetValues = 2;

	public final int mRegistSuccess = 4;
	/**
	 * 变更控件上显示的文字 用于计数用
	 */
	public final int mPostUpdateViewText = 1;

	/**
	 * This handler is created during field initialisation on the main thread, so the countdown
	 * thread's messages are handled there, where views may be changed.
	 */
	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			try{
				switch (msg.what) {
				//变更倒计时区域的文字显示
				case mPostUpdateViewText:
					mVerifyCodeBtn.setClickable(false);
					// Shows the seconds remaining, 60 first, then 59, and so on, while keeping the
					// button disabled.
					mVerifyCodeBtn.setText(String.valueOf(mTimeStop)); 
					mVerifyCodeBtn.setEnabled(false);

					break;
					//重新设置控件上的值
				case mPostResetValues:
					mVerifyCodeBtn.setClickable(true);
					
					mVerifyCodeBtn.setText("获取验证码");
					mVerifyCodeBtn.setEnabled(true);
					// Restoring 60 makes the next code request start a full countdown.
					mTimeStop = 60;
					isStart = false;

					break;
				default:  
					break;  
				}
				super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}

		};
	};

	/**
	 * Each successful code reply starts a new thread. Each round sends an update, sleeps one
	 * second and decrements the count. Tracing from 60, the button shows 60 down to 1 over about
	 * sixty seconds. Once the count reaches 0, the reset message is sent and the thread returns.
	 */
	public void startTimes() {

		new Thread(){
			@Override
			public void run(){
				try {
					isStart = true;
					while (mTimeStop >= 0 && isStart) {
						if (mTimeStop == 0) {
							myHandler.sendEmptyMessage(mPostResetValues);
							return;
						} else {
							myHandler.sendEmptyMessage(mPostUpdateViewText);
							Thread.sleep(1000);
							mTimeStop--;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
