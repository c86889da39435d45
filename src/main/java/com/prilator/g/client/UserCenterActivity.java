/*
 * Shows one adviser's profile, decoded from a JSON FinanceModel passed under "key" in the
 * launching intent. The screen also collects the order choices: selected services, meeting address
 * and meeting time. Other screens send back an edited model by broadcasting this activity's
 * action. The receiver then refreshes the summary rows and rewrites "key" in the stored extras
 * bundle, and the time picker callback does the same for the meet time. That bundle holds the
 * running order state, which is forwarded to the address and confirmation screens.
 */
package com.prilator.g.client;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.ResFinanceTimeModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.TimeDialogFactory;
import com.test.code.base.BaseActivity;
import com.test.code.listener.TimeCallBackListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserCenterActivity extends BaseActivity implements TimeCallBackListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_center_layout);
		iniUserCenterActivityReceiver();
		initView();
	}

	
	/**
	 * Writes into extras and into view fields that initView assigns, so it relies on initView
	 * having run before any broadcast arrives.
	 */
	public class UserCenterActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent i) {
			Bundle ex = i.getExtras();
			// An empty "key" keeps the current model; only a non-empty string replaces it.
			String orderStr = ex.getString("key", "");
			if (!orderStr.equals("")) {
				mFinanceModel = JSON.parseObject(orderStr, FinanceModel.class);
			}
			numPrice = ex.getString("numPrice", "");
			//服务项
			orderStr = "";
			if (mFinanceModel.getSelectfinalceService() != null
					&& mFinanceModel.getSelectfinalceService().size() > 0) {
				
				if (mFinanceModel.getSelectfinalceService() != null
						&& mFinanceModel.getSelectfinalceService().size() > 0) {
					// Builds one line per selected service, joined with newlines. Each line is the
					// package text when isPackageService is 1, otherwise the title, then a space,
					// the sum and a unit. Titles containing 注册 or 社保 get 次 and all others get 月,
					// so services "社保" with sum 2 and "X" with sum 6 give "社保 2次\nX 6月".
					for (int j = 0; j < mFinanceModel.getSelectfinalceService().size(); j++) {
						if (mFinanceModel.getSelectfinalceService().get(j).getTitle().contains("注册") || mFinanceModel.getSelectfinalceService().get(j).getTitle().contains("社保")) {
							// A non-empty summary so far means a newline is prepended; otherwise
							// this service's text becomes the first line.
							if (orderStr.trim().length() > 0) {
								if(mFinanceModel.getSelectfinalceService().get(j).getIsPackageService()==1){
									orderStr += "\n"
											+ mFinanceModel.getSelectfinalceService().get(j).getPackageServiceText()
											+ " "
											+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "次";
								}else{
									orderStr += "\n"
											+ mFinanceModel.getSelectfinalceService().get(j).getTitle()
											+ " "
											+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "次";
								}
							} else if(mFinanceModel.getSelectfinalceService().get(j).getIsPackageService()==1){
								orderStr = mFinanceModel.getSelectfinalceService().get(j).getPackageServiceText()
										+ " "
										+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "次";
							} else {
								orderStr = mFinanceModel.getSelectfinalceService().get(j).getTitle()
										+ " "
										+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "次";
							}
						} else {
							if (orderStr.trim().length() > 0) {
								if(mFinanceModel.getSelectfinalceService().get(j).getIsPackageService()==1){
									orderStr += "\n"
											+ mFinanceModel.getSelectfinalceService().get(j).getPackageServiceText()
											+ " "
											+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "月";
								}else{									
									orderStr += "\n"
											+ mFinanceModel.getSelectfinalceService().get(j).getTitle()
											+ " "
											+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "月";
								}
							} else {
								if(mFinanceModel.getSelectfinalceService().get(j).getIsPackageService()==1){
									orderStr = mFinanceModel.getSelectfinalceService().get(j).getPackageServiceText()
											+ " "
											+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "月";
								}else{
									orderStr = mFinanceModel.getSelectfinalceService().get(j).getTitle()
											+ " "
											+ mFinanceModel.getSelectfinalceService().get(j).getSum() + "月";
								}
							}
						}
					}
				}
				txt_choice_status.setText(orderStr);
			} else {
				// A missing or empty selection shows a placeholder instead of a summary.
				txt_choice_status.setText("未选择");
			}
			//约见地址
			if(mFinanceModel.getMeetAddress()!=null&&mFinanceModel.getMeetAddress().trim().length()>0){
				txt_address_vi.setText(mFinanceModel.getMeetAddress());
			}else{
				txt_address_vi.setText("未填写");
			}
			// Stores the refreshed model back into extras, so later forwards to the address and
			// confirmation screens carry the latest selections.
			extras.putString("key",JSONObject.toJSONString(mFinanceModel));
		}
	}

	/**
	 * Registration is by action string, so any broadcast with that action reaches this receiver.
	 * It runs before initView, and clear() unregisters it.
	 */
	public void iniUserCenterActivityReceiver() {
		receiver = new UserCenterActivityReceiver();
		IntentFilter filter = new IntentFilter(
				"com.prilator.g.client.UserCenterActivity");
		registerAppReceiver(receiver, filter);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private TextView mTitleView;
	private TextView txt_title_view;
	private TextView txt_Grad;
	private TextView txt_num;
	private TextView txt_certificate_view;
	private TextView txt_comment_sum;
	private TextView txt_distance;
	private ImageView img_view;
	private TextView txt_choice_status;
	private TextView txt_datetime;
	private TextView txt_address_vi;
	private TextView txt_address_view;
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView)findView(R.id.txt_view);
		mTitleView.setText(R.string.user_center);
		txt_title_view=(TextView)findView(R.id.txt_title_view);
		txt_Grad=(TextView)findView(R.id.txt_Grad);
		txt_num=(TextView)findView(R.id.txt_num);
		txt_certificate_view=(TextView)findView(R.id.txt_certificate_view);
		txt_comment_sum=(TextView)findView(R.id.txt_comment_sum);
		txt_distance=(TextView)findView(R.id.txt_distance);
		img_view=(ImageView)findView(R.id.img_view);
		txt_choice_status=(TextView)findView(R.id.txt_choice_status);
		txt_datetime=(TextView)findView(R.id.txt_datetime);
		txt_address_vi =(TextView)findView(R.id.txt_address_vi);
		txt_address_view =(TextView)findView(R.id.txt_address_view);
		// extras is kept as a field and later changed by the receiver, onClick and the time
		// callback, so it accumulates the order state passed to later screens.
		extras= getIntent().getExtras();
		mStatus = extras.getInt("status");
		String financeStr = extras.getString("key", "");
		// A "parentid" entry switches the title and sets parentId, which the confirm button
		// forwards. Without that entry, parentId stays -1.
		if(extras.containsKey("parentid")){//父页面传过来的id值
			parentId=extras.getInt("parentid");
			mTitleView.setText(R.string.my_continuous);
		}else{
			mTitleView.setText(R.string.user_center);
		}
		// Without a model string there is nothing to show, so the screen closes instead.
		if (!financeStr.equals("")) {
			mFinanceModel = JSON.parseObject(financeStr, FinanceModel.class);
			ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + mFinanceModel.getHeadPortrait(), img_view,LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));
			//等级
			txt_Grad.setText(mFinanceModel.getGrade()+"");
			//姓名
			txt_title_view.setText(mFinanceModel.getName());
			//擅长领域
			if(mFinanceModel.getGoodField()!=null&&mFinanceModel.getGoodField().trim().length()>0){
				// Turns the comma-separated field list into spaces, so "tax,audit" shows as "tax
				// audit".
				String goodat = mFinanceModel.getGoodField().replace(",", " ");  
				txt_datetime.setText(goodat);
			}
			txt_address_view.setText(mFinanceModel.getAddress()==null?"":mFinanceModel.getAddress());
			//执业证书
			txt_certificate_view.setText(mFinanceModel.getCertificateTitle()==null?"":mFinanceModel.getCertificateTitle());
			//评价数
			txt_comment_sum.setText(" ("+(mFinanceModel.getFcNumer()==null?"0":mFinanceModel.getFcNumer())+")");
			//咨询数
			txt_distance.setText(mFinanceModel.getConsultingNumber()+"");
			//成交订单
			txt_num.setText(mFinanceModel.getOrderNumber()+"");
		}else{
			onkeyBackInterface();
		}
	}

	private Bundle extras = null;
	AlertDialog dialog = null;
	private FinanceModel mFinanceModel;
	private int mStatus;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.btn_confirm_view:
			// Both checks must pass before the dialog opens: at least one selected service and a
			// non-blank meeting address.
			if(mFinanceModel.getSelectfinalceService()==null||mFinanceModel.getSelectfinalceService().size()<1){
				showToast("请您选择服务项目");
				return;
			}
			if(mFinanceModel.getMeetAddress()==null||mFinanceModel.getMeetAddress().trim().length()<1){
				showToast("请您填写约见地址");
				return;
			}
			// parentId is forwarded only when one was received, since -1 is the unset default.
			if(parentId>-1){//父页面传过来的id值
				extras.putInt("parentid",parentId);
			}
			extras.putString("numPrice", numPrice);
			showDialog();
			break;
		case R.id.img_callphone:
			 // Reports the consultation through consultingnumber, then dials the adviser.
			 consultingnumber(mFinanceModel.getId() + "",mFinanceModel.getMobilePhone() );
			 Forward.callPhone(this, mFinanceModel.getMobilePhone());
			 break;
			//用户评论
		case R.id.ll_user_comment_layout:
			Bundle b = BundleUtils.getBundle();
			b.putInt("financeid", mFinanceModel.getId());
			Forward.forward(this, b, UserCommentActivity.class);
			break;
		case R.id.ll_service_layout:
			 Bundle bn = BundleUtils.getBundle();
			 bn.putString("key",JSONObject.toJSONString(mFinanceModel));
			 bn.putString("numPrice", numPrice);
			 bn.putInt("status", mStatus);
			 Forward.forward(this, bn, FinanceServiceActivity.class);
			break;
		case R.id.ll_address_layout:
			// Passes the stored extras bundle, so the address screen sees the current model under
			// "key".
			Forward.forward(this, extras, MeetAddressActivity.class);
			break;
		case R.id.ll_time_layout:
			loadDate();
			break;
		}
	}

	public void showDialog() {
		// 用AlertDialog.Builder实现一个警提示框
		dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(UserCenterActivity.this,
						R.style.Theme_Transparent));
		View warnView = getLayoutInflater().inflate(
				R.layout.confirm_order_warning_layout, null);
		builder.setView(warnView);
		warnView.findViewById(R.id.btn_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm dials the adviser; cancel opens ConfirmOrderActivity with
						// extras. Each handler dismisses the dialog first.
						dialog.dismiss();
						Forward.callPhone(UserCenterActivity.this, mFinanceModel.getMobilePhone());

					}
				});
		warnView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Forward.forward(UserCenterActivity.this, extras, ConfirmOrderActivity.class);
						
					}
				});
		dialog = builder.create();
		dialog.show();
	}
	public void loadDate() {
		StringBuffer temp = new StringBuffer();// 拼接后的字符串

		// The parameters are appended directly to the URL from UrlUtils.getUrl, each starting with
		// '&'. For financeId 7 this gives "&financeId=7&cluId=" followed by the user id.
		temp.append("&financeId=" + mFinanceModel.getId() + "&cluId="
				+ getUserId_2());
		doGet(UrlUtils.getUrl("/c/v1/finance/fimeframe/findList")
				+ temp.toString(), R.string.exec, ResFinanceTimeModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		// Only time-frame replies are handled here. They open the time picker at the bottom centre
		// of rl_layout, and a chosen time comes back through onclick(View, String).
		if (obj instanceof ResFinanceTimeModel) {
			ResFinanceTimeModel rtm = (ResFinanceTimeModel) obj;
			TimeDialogFactory.getInstance(this, this).setDate(rtm)
					.showShareWindow().initDefaultDate()
					.showAtLocation(findView(R.id.rl_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		}
	}

	/**
	 * -1 means no parent id was received.
	 */
	private int parentId = -1;
	private UserCenterActivityReceiver receiver;
	@Override
	public void clear() {
		super.clear();
		// Pairs with the registration done in iniUserCenterActivityReceiver.
		unregisterReceiver(receiver);
		mTitleView = null;
		txt_title_view = null;
		txt_Grad = null;
		txt_certificate_view = null;
		txt_comment_sum = null;
		img_view = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
	/**
	 * Assigned only by the receiver and passed on to the service and confirmation screens.
	 */
	private String numPrice;
	@Override
	public void onclick(View view, String time) {
		// Stores the picked time in the model and serializes it back into extras, so the
		// confirmation screen receives it. The time is displayed in txt_datetime, the same view
		// initView fills with the good-at fields.
		mFinanceModel.setMeetTime(time);
		extras.putString("key",JSONObject.toJSONString(mFinanceModel));
		txt_datetime.setText(time);
	}
}
