/*
 * Shows the order confirmation screen for one finance provider and the services picked from it,
 * works out the amount due, applies an optional coupon, and then submits and pays for the order.
 * onCreate registers a broadcast receiver, binds the views, reads the provider JSON from the
 * launching Intent, computes the totals, and then asks the server for the user's coupon count. A
 * coupon chosen on another screen comes back through the receiver, is stored in mCoupon, and the
 * totals are computed again. Submitting starts a chain of server calls in responseResult: save the
 * order, check the service, pay, and then update the payment status.
 */
package com.prilator.g.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorderio.adapter.ConfirmOrderAdapter;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.PayCompanyCouponsModel;
import com.lorderio.bean.ResConfirmOrderModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResCouponModel;
import com.lorderio.bean.ResFinanceServiceModel;
import com.lorderio.bean.ServiceModel;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.Forward;
import com.lorderio.utils.ListViewUtils;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmOrderActivity extends PayActivity {

	private FinanceModel mFinanceModel;
	private TextView mTitleView,txt_address,txt_title_view,txt_five_num,txt_enable_view,txt_money_view,txt_discount_price,txt_inter_price,txt_num,txt_Grad;
	private ImageView img_view;
	private View ll_small_ratepaying_layout;
	/**
	 * Set from the server's coupon total in responseResult; the coupon row only opens the coupon
	 * list while this is above zero.
	 */
	private int couponNum = 0;//优惠券总数量
	private ListView mListView;
	private ConfirmOrderAdapter mConfirmOrderAdapter;
	/**
	 * -1 means no "parentid" extra was given, and then submit sends no parent order id.
	 */
	private int parentId = -1;
	/**
	 * Null until the receiver delivers a coupon; calculateSum and submit only apply a coupon when
	 * this is set.
	 */
	private PayCompanyCouponsModel mCoupon = null;
	private ResConfirmOrderModel mConfirmOrderModel;
	private int price = 50;
	private String numPrice;
	/**
	 * The last selected service whose agentType is 9, found by calculateSum; its cost is taken off
	 * the total rather than added to it.
	 */
	private ServiceModel mChaPriceModel = null;
	private Bundle extras = null;
	private ConfirmOrderActivityReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_confirm_order_layout);
		// The receiver is registered before anything else so that clear, which unregisters it,
		// always has a registration to undo.
		iniConfirmOrderActivityReceiver();
		initView();
		// initData writes into the TextViews found by initView, so initView must run first.
		initData();
		loadData();
    }
    
    @Override
    public void initView() {
    	super.initView();
        mTitleView = (TextView) findView(R.id.txt_view);
    	mTitleView.setText(R.string.confirm_order);
    	
    	txt_address = (TextView) findView(R.id.txt_address);
    	txt_title_view = (TextView) findView(R.id.txt_title_view);
    	txt_five_num = (TextView) findView(R.id.txt_five_num);
    	txt_enable_view = (TextView) findView(R.id.txt_enable_view);
    	txt_money_view = (TextView) findView(R.id.txt_money_view);
    	txt_discount_price = (TextView) findView(R.id.txt_discount_price);
    	txt_inter_price = (TextView) findView(R.id.txt_inter_price);
    	txt_num = (TextView) findView(R.id.txt_num);
    	txt_Grad = (TextView) findView(R.id.txt_Grad);
    	img_view = (ImageView) findView(R.id.img_view);
    	
    	mListView = (ListView) findView(R.id.listview);
    }
    
    public void initData() {
    	// The "key" extra holds the provider as JSON; when it is empty, mFinanceModel stays null
    	// and the reads of it below fail.
    	extras = getIntent().getExtras();
		String financeStr = extras.getString("key","");
		if (!financeStr.equals("")) {
			mFinanceModel = JSON.parseObject(financeStr,FinanceModel.class);
		}
		if (extras.containsKey("numPrice")) {
			numPrice = extras.getString("numPrice");
		}
		ll_small_ratepaying_layout = findView(R.id.ll_small_ratepaying_layout);
		if (extras.containsKey("parentid")) {
			parentId = extras.getInt("parentid");
		}
		txt_num.setText(mFinanceModel.getOrderNumber()+"");
		txt_address.setText(mFinanceModel.getMeetAddress());
		txt_title_view.setText(mFinanceModel.getName());
		txt_Grad.setText(mFinanceModel.getGrade()+"");
		ImageLoader.getInstance().displayImage(NetConfig.IMG_IP+mFinanceModel.getHeadPortrait(), img_view, LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));
		
		
		mConfirmOrderAdapter = new ConfirmOrderAdapter(this,mFinanceModel.getSelectfinalceService());
		mListView.setAdapter(mConfirmOrderAdapter);
		mConfirmOrderAdapter.notifyDataSetChanged();
		ListViewUtils.setListViewHeightBasedOnChildren(mListView);
		// The totals are filled in here with no coupon; they are computed again when the receiver
		// gets one.
		calculateSum();
    }
    
    public void loadData() {
    	// status=0 is sent to the coupon list endpoint; the reply is handled in the ResCouponModel
    	// branch of responseResult.
    	String params = "&cluId="+getUserId_2()+"&status=0";
		doGet(UrlUtils.getUrl("/c/v1/order/coupons/findlist")+params, R.string.exec,ResCouponModel.class);
    }
    
    /**
     * Adds up monthlyPayment times sum for every selected service except type 9, then subtracts
     * the type 9 item's cost. For example, 100×2 plus a type 9 item of 30×1 gives 200 - 30 = 170.
     */
    public void calculateSum() {
    	double money = 0;
    	for (int i = 0; i < mFinanceModel.getSelectfinalceService().size(); i++) {
			if (mFinanceModel.getSelectfinalceService().get(i).getAgentType() != 9) {
				ServiceModel item = mFinanceModel.getSelectfinalceService().get(i);
				money += mFinanceModel.getSelectfinalceService().get(i).getMonthlyPayment()*item.getSum();
			}else {
				mChaPriceModel = mFinanceModel.getSelectfinalceService().get(i);
			}
		}
    	if (mChaPriceModel!=null) {
    		double p = mChaPriceModel.getSum();
    		money = money - mChaPriceModel.getMonthlyPayment()*p;
		}
    	
    	// A whole amount is cast to long and given ".00", so 170.0 shows as "￥170.00"; otherwise
    	// the raw double prints, so 12.5 shows as "￥12.5".
    	if (money % 1 == 0) {
    		txt_money_view.setText("￥"+(long) money+".00");
		}else {
			txt_money_view.setText("￥"+money);
		}
    	
    	if (mCoupon!=null) {
    		// The coupon amount only gets ".00" when its string form has no decimal point.
    		if ((mCoupon.getMoney()+"").trim().indexOf(".") < 0) {
       		 txt_discount_price.setText("- ￥"+mCoupon.getMoney()+".00");
       	}else {
       		txt_discount_price.setText("- ￥"+mCoupon.getMoney());
       	}
		}
    	
    	if (mCoupon!=null) {
    		txt_enable_view.setText("已使用");
		}
    	if (mCoupon!=null) {
    		// The amount due never goes below zero; for example, a total of 170 with a 200 coupon
    		// shows "￥0.00".
    		if ((money - mCoupon.getMoney()) > 0) {
           	 if ((money - mCoupon.getMoney()) % 1 == 0) {
             	 txt_inter_price.setText("￥"+(long) (money - mCoupon.getMoney())+".00");
             }else {
             	txt_inter_price.setText("￥"+(money - mCoupon.getMoney()));
             }
    		}else {
    			txt_inter_price.setText("￥0.00");
    		}
     }else {
    	 if (money % 1 == 0) {
           	 txt_inter_price.setText("￥"+(long) money+".00");
         }else {
         	txt_inter_price.setText("￥"+money);
         }
     }
    }

    @Override
    public void onClick(View v) {
    	super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
        case R.id.btn_confirm_view:
        	submit();
        	break;
        case R.id.ll_coupon_layout:
        	// couponNum is still 0 until the coupon request answers, so an early tap only shows a
        	// toast.
        	if (couponNum > 0) {
        		Forward.forward(ConfirmOrderActivity.this, CouponListActivity.class);
			}else {
				showToast("暂无优惠券");
			}
			
			break;
		default:
			break;
		}
    }

    @Override
    public void clear() {
    	super.clear();
    	// Undoes the registration made in iniConfirmOrderActivityReceiver.
    	unregisterReceiver(receiver);
        mTitleView = null;
        txt_address = null;
        txt_title_view = null;
        txt_five_num = null;
        txt_enable_view = null;
        txt_money_view = null;
        txt_discount_price = null;
        txt_inter_price = null;
        img_view = null;
        ll_small_ratepaying_layout = null;
        mFinanceModel = null;
        extras = null;
        mListView = null;
        mConfirmOrderAdapter = null;
        mCoupon = null;
        mConfirmOrderModel = null;
    }

    @Override
    public void onkeyBackInterface() {
    	super.onkeyBackInterface();
        finish();
    }
    
    public void iniConfirmOrderActivityReceiver(){
		receiver = new ConfirmOrderActivityReceiver();
		// Only broadcasts sent with this exact action string reach the receiver.
		IntentFilter filter = new IntentFilter("com.prilator.g.client.ConfirmOrderActivity");
		registerAppReceiver(receiver, filter);
	}
	
	
    public class ConfirmOrderActivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The "coupon" extra replaces any earlier coupon; a broadcast without it sets mCoupon
        	// back to null before the totals are redrawn.
        	mCoupon = (PayCompanyCouponsModel) intent.getSerializableExtra("coupon");
        	calculateSum();
        }
    }
    
    /**
     * Joins each selected service as id_sum, separated by commas. For example, id 3 with sum 2 and
     * id 7 with sum 1 gives "3_2,7_1"; a null or empty list gives "".
     */
    public String getServiceID() {
    	String ids = "";
    	if (mFinanceModel.getSelectfinalceService() != null && mFinanceModel.getSelectfinalceService().size() > 0) {
    		for (int i = 0; i < mFinanceModel.getSelectfinalceService().size(); i++) {
    			if (i == 0) {
    				ids = mFinanceModel.getSelectfinalceService().get(i).getId()+"_"+mFinanceModel.getSelectfinalceService().get(i).getSum();
				}else {
					ids = ids+","+mFinanceModel.getSelectfinalceService().get(i).getId()+"_"+mFinanceModel.getSelectfinalceService().get(i).getSum();
				}
			}
    		
		}
		return ids;
    }
    
    public void submit() {
    	List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    	parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
    	parameters.add(new BasicNameValuePair("financeId", mFinanceModel.getId()+""));
    	parameters.add(new BasicNameValuePair("interviewTime", mFinanceModel.getMeetTime()));
    	parameters.add(new BasicNameValuePair("interviewAddress", mFinanceModel.getMeetAddress()));
    	parameters.add(new BasicNameValuePair("fsIds", getServiceID()));
    	// Only a parentid extra of 0 or more is sent as the parent order id.
    	if (parentId > -1) {
    		parameters.add(new BasicNameValuePair("parntOrderId", parentId+""));
    	}
    	if (mCoupon!=null) {
    		parameters.add(new BasicNameValuePair("couponsId", mCoupon.getId()+""));
		}
    	doPost(UrlUtils.getUrl("/c/v1/order/save"), R.string.exec,ResConfirmOrderModel.class,parameters);
    }
    
    /**
     * Reads the first entry of the saved order's response, so it may only run after the save
     * response has set mConfirmOrderModel.
     */
    public void checkPrice() {
    	List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    	parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
    	parameters.add(new BasicNameValuePair("id", mConfirmOrderModel.getResponseParams().get(0).getId()+""));
    	doPost(UrlUtils.getUrl("/f/v1/finance/checkservice"), R.string.exec,ResFinanceServiceModel.class,parameters);
    }
    
    @Override
    public void onAliPaySuccess(ServiceOrderModel serviceOrderModel) {
    	super.onAliPaySuccess(serviceOrderModel);
    	List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    	parameters.add(new BasicNameValuePair("id", serviceOrderModel.getId()+""));
    	// payType "1" is sent with this payment callback; the ResContent reply then shows the
    	// server message and closes the screen.
    	parameters.add(new BasicNameValuePair("payType", "1"));
    	parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
    	doPost(UrlUtils.getUrl("/pay/update/orderpay"), R.string.update_order_status,ResContent.class,parameters);
    }
    
    @Override
    public void responseResult(Object obj) {
    	super.responseResult(obj);
    	if (obj instanceof ResConfirmOrderModel) {
    		mConfirmOrderModel = (ResConfirmOrderModel) obj;
			// A successful save leads to the service check, and only a successful check leads on
			// to pay for the first returned order.
			checkPrice();
		}else if (obj instanceof ResFinanceServiceModel){
			pay(mConfirmOrderModel.getResponseParams().get(0));
		}else if (obj instanceof ResCouponModel) {
			ResCouponModel rcm = (ResCouponModel) obj;
			// A missing total shows "(0)" and leaves couponNum as it was.
			if (rcm!=null && rcm .getTotalNum()!= null) {
				couponNum = rcm.getTotalNum();
				txt_five_num.setText("("+couponNum+")");
		    }else {
		    	txt_five_num.setText("(0)");
		    }
		}else if (obj instanceof ResContent) {
			ResContent rc = (ResContent) obj;
			showToast(rc.getMessage());
			onkeyBackInterface();
		}
    }
    
    @Override
    public void errorResponseResult(Object obj) {
    	super.errorResponseResult(obj);
    	// Each failed request shows the server's message and leaves the screen open.
    	if (obj instanceof ResFinanceServiceModel) {
			ResFinanceServiceModel rfsm = (ResFinanceServiceModel) obj;
			showToast(rfsm.getMessage());
		}else if (obj instanceof ResConfirmOrderModel) {
			ResConfirmOrderModel rfsm = (ResConfirmOrderModel) obj;
			showToast(rfsm.getMessage());
		}else if (obj instanceof ResContent) {
			ResContent rfsm = (ResContent) obj;
			showToast(rfsm.getMessage());
		}else if (obj instanceof ResCouponModel) {
			ResContent rfsm = (ResContent) obj;
			showToast(rfsm.getMessage());
		}
    }
}
