/*
 * Shows the about/settings screen, opens other screens from its rows, and logs the user out.
 * initView shows the exit button only when the base class reports a logged-in user. Tapping that
 * button posts the user id to the logout endpoint. The reply arrives in responseResult, which
 * shows the server message, clears stored preferences, push registration and application data, and
 * then closes the screen. The share row fills a ShareModel and opens a popup at the bottom of the
 * screen.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorderio.bean.ResContent;
import com.lorderio.bean.ShareModel;
import com.lorderio.utils.Forward;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.SP_Config;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.SharePopupWindow;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 设置页
 */
public class AboutUsActivity extends BaseActivity{

	private TextView mTitleView;
	private TextView btn_ext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about_us_layout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.about_us);
		
		btn_ext = (TextView) findView(R.id.btn_ext);
		//未登录的情况不能显示退出按钮
		if(getCurrentUserLoginStatus()){
			btn_ext.setVisibility(View.VISIBLE);
		}else{
			findView(R.id.bottom_t_line).setVisibility(View.GONE);
			findView(R.id.bottom_b_line).setVisibility(View.GONE);
			btn_ext.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_guide_view:
			Forward.forward(this, OperatingGuideActivity.class);
			break;
		case R.id.ll_helpbooks_view:
			Forward.forward(this, HelpActivity.class);
			break;
		case R.id.ll_Violation_view:
			Forward.forward(this, ViolationActivity.class);
			break;
		case R.id.ll_recomment_friends_view:
			// The share data is fixed text plus a logo under NetConfig.SHARE_IMG_IP. The popup is
			// anchored to the guide row's view, centred at the bottom of the screen.
			ShareModel sm = new ShareModel();
			sm.setImageUrl(NetConfig.SHARE_IMG_IP+"/logo/1.png");
			sm.setText("在线会计一站式O2O平台");
			sm.setTitle("示例财务");
			sm.setUrl("http://api.example:8060/app/share/d/");
			
			SharePopupWindow.getInstance(getBaseContext())
					.initShareParams(sm)
					.showShareWindow()
					.showAtLocation(findView(R.id.ll_guide_view),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_feedback_view:
			Forward.forward(this, FeedbackActivity.class);
			break;
		case R.id.ll_user_protocol_view:
			Forward.forward(this, ProtocolActivity.class);
			break;
		case R.id.ll_verison_view:
			Forward.forward(this, VersionActivity.class);
			break;
		case R.id.ll_link_us_view:
			Forward.forward(this, ConnectionUsActivity.class);
			break;
		case R.id.btn_ext:
			loginOut();
			break;
		}
	}

	/*
	 * 退出登录
	 */
	public void loginOut() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The server identifies whom to log out by the cluId taken from getUserId_2; R.string.exec
		// is passed as the tip shown during the request.
		parameters.add(new BasicNameValuePair("cluId",getUserId_2()));
		doPost(UrlUtils.getUrl("/c/v1/company/logout"), R.string.exec, ResContent.class,parameters);
	}
	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		// Cleanup runs for any ResContent that reaches here, after its message is shown.
		if (obj instanceof ResContent) {
			ResContent rc = (ResContent)obj;
			showToast(rc.getMessage());	
			
			//取消Push绑定
			SP_Config.clearData();
			unregisterPush();
			//清除所有数据
			LordeRioApplication.getInstance().clearObjectData();

			onkeyBackInterface();
		}
	}
	@Override
	public void clear() {
		super.clear();
	}
	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

}
