/*
 * Lets the logged-in user edit their display name. The field is prefilled from the application's
 * login model, and the save control posts the trimmed text to the update-info endpoint. A
 * ResContent reply shows its message, writes the new name back into the login model and closes the
 * screen. Failures show a message only when they arrive as a ResContent.
 */
package com.prilator.g.client;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.ResContent;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateNicknameActivity  extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_account_update_nickname_layout);
		
		initView();
	}
	private TextView mTitleView;
	private EditText edit_nickname_view;
	private TextView title_txt_view;
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView)findView(R.id.txt_view);
		mTitleView.setText(R.string.nickname);
		edit_nickname_view=(EditText)findView(R.id.edit_nickname_view);
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		title_txt_view = (TextView)findView(R.id.title_txt_view);
		title_txt_view.setTextColor(Color.parseColor("#7E7E7E"));
		title_txt_view.setText(R.string.save);
		// A null stored name becomes an empty field, so setText never receives null.
		edit_nickname_view.setText(LordeRioApplication.getInstance().getLoginUserModel().getName()==null?"":LordeRioApplication.getInstance().getLoginUserModel().getName());
		// Puts the cursor after the prefilled name, so typing appends to it; a five-character name
		// gives selection index 5. This is skipped when there is no name, which matches the empty
		// field.
		if(LordeRioApplication.getInstance().getLoginUserModel().getName()!=null){
			edit_nickname_view.setSelection(LordeRioApplication.getInstance().getLoginUserModel().getName().length());
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout:
			// Whitespace-only input trims to length 0, so it is rejected before any request is
			// built.
			if(edit_nickname_view.getText().toString().trim().length()<1){
				showToast("请输入你的昵称");
				return;
			}
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("id", getUserId_2()));
			parameters.add(new BasicNameValuePair("updateType", "1"));
			// The name is trimmed the same way as in the check above, so the server receives
			// exactly the text that passed validation.
			parameters.add(new BasicNameValuePair("name", edit_nickname_view.getText().toString().trim()));
			doPost(UrlUtils.getUrl("/c/v1/company/user/updateinfo"), R.string.exec, ResContent.class,parameters);
			break;
		}
	}
	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResContent){
			ResContent rc = (ResContent)obj; 
			showToast(rc.getMessage());
			EnterpriseUserModel eum =LordeRioApplication.getInstance().getLoginUserModel();
			// The new name is read back from the field, not from the reply. The local model
			// therefore takes the text that is in the field when the response arrives, trimmed the
			// same way it was sent.
			eum.setName(edit_nickname_view.getText().toString().trim());
			LordeRioApplication.getInstance().setLoginUserModel(eum);
			onkeyBackInterface();
		}
	}
	@Override
	public void errorResponseResult(Object obj){
		super.errorResponseResult(obj);
		oper(obj);
	}
	public void oper(Object obj){
		if (obj instanceof ResContent) {
			ResContent rc = (ResContent) obj;
			showToast(rc.getMessage());
		}
	}
	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		title_txt_view = null;
		edit_nickname_view = null;
	}
	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
}
