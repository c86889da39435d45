/*
 * Shows the details of one order: the order JSON and a status arrive as intent extras, the order
 * number, accountant name and loan date are filled in immediately, and the full detail is then
 * fetched to show the accountant's stats and avatar. The release button appears only for status 2
 * when the order is paid and its loan status is 2. Tapping it opens a confirm dialog that posts
 * the confirmation, and a successful reply hides the button again. Other taps open a complaint
 * screen with the same extras, call the accountant, or open the detail page with the fetched
 * detail as JSON.
 */
package com.prilator.g.client;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorderio.bean.OrderDetailModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResOrderDetailModel;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.DateUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderStatusDetailActivity extends BaseActivity {

	private TextView mTitleView,txt_title_view,txt_num,txt_distance,txt_order_no_view,txt_release_view;
	ImageView img_view,img_callphone;
	Button btn_release_view;
	Bundle extras;
	private TextView txt_grade;
	
	ServiceOrderModel mServiceOrderModel;
	/**
	 * Stays -1 until initView reads the extra; Bundle.getInt gives 0 when "status" is absent.
	 */
	int status=-1;
	
	/**
	 * Set by the detail response; the call action checks that it is present before using it.
	 */
	OrderDetailModel odm=null;
	ResOrderDetailModel rodm=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_order_detail_layout);
		initView();
		loadData();
	}
	
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.order_detail);
		
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		((TextView) findView(R.id.title_txt_view)).setText(R.string.complaint);
		((TextView) findView(R.id.title_txt_view)).setTextColor(Color.parseColor("#7E7E7E"));
		
		txt_title_view = (TextView) findView(R.id.txt_title_view);
		txt_num = (TextView) findView(R.id.txt_num);
		txt_order_no_view = (TextView) findView(R.id.txt_order_no_view);
		txt_release_view = (TextView) findView(R.id.txt_release_view);
		
		img_view = (ImageView) findView(R.id.img_view);
		img_callphone = (ImageView) findView(R.id.img_callphone);
		
		btn_release_view = (Button) findView(R.id.btn_release_view);
		
		txt_grade = (TextView) findView(R.id.txt_Grad);
		txt_distance = (TextView) findView(R.id.txt_distance);
		extras=getIntent().getExtras();
		String orderStr=extras.getString("key","");
		status=extras.getInt("status");
		if(!orderStr.equals("")){
			mServiceOrderModel=JSON.parseObject(orderStr, ServiceOrderModel.class);
			// Takes the text after the last "888888" marker and drops the final character:
			// "AB888888123459" gives a start of 2+6=8 and an end of 13, so the result is "12345".
			txt_order_no_view.setText(mServiceOrderModel.getOutTradeNo().substring(mServiceOrderModel.getOutTradeNo().lastIndexOf("888888")+6,mServiceOrderModel.getOutTradeNo().length()-1));
			txt_title_view.setText(mServiceOrderModel.getFinanceName());
			// Status 1 hides the release date view.
			if(status==1){
				txt_release_view.setVisibility(View.GONE);
			}else if(status!=2&&status==1){
				txt_release_view.setVisibility(View.GONE);
			}
			String tim="";
			if(mServiceOrderModel.getLoanTime()==null){
			}else{
				tim=mServiceOrderModel.getLoanTime();
			}
			// Formats the date only when the loan time is non-blank; otherwise the view keeps
			// whatever text it had.
			if(tim.trim().length()>0){
				txt_release_view.setText(DateUtils.getFormat(mServiceOrderModel.getLoanTime()==null?"":mServiceOrderModel.getLoanTime(), DateUtils.DATE_FORMAT_DAY));
			}
		}
	}

	public void loadData() {
		String url=UrlUtils.getUrl("/c/v1/order/findbyid");
		// The user id and order id are sent as query parameters on the GET.
		String params="&cluId="+getUserId_2()+"&id="+mServiceOrderModel.getId();
		url=url+params;
		doGet(url, R.string.exec, ResOrderDetailModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResOrderDetailModel){
			ResOrderDetailModel rodm=(ResOrderDetailModel) obj;
			odm=rodm.getResponseParams().get(0);
			txt_num.setText(odm.getFinance().getOrderNumber()+"");
			txt_grade.setText(odm.getFinance().getGrade()+"");
			txt_distance.setText(odm.getFinance().getConsultingNumber()+"");
			ImageLoader.getInstance().displayImage(NetConfig.IMG_IP+odm.getFinance().getHeadPortrait(),
					img_view,LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));
			// The button is shown only when status is 2, the order is paid and the loan status is
			// 2; none of these branches hides it.
			if(status==2){
				if(odm.getIsPay()==1){
					if(odm.getLoanStatus()==2){
						btn_release_view.setVisibility(View.VISIBLE);
					}
				}
			}
		}else if(obj instanceof ResContent){
			// This reply comes from confirmloan; hiding the button stops a second confirmation on
			// this screen.
			ResContent rc=(ResContent)obj;
			btn_release_view.setVisibility(View.GONE);//隐藏放款按钮
			showToast(rc.getMessage());
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout://投诉
			Forward.forward(this,extras,ComplaintActivity.class);
			break;
		case R.id.img_callphone://拨打电话
			// Reports the finance id and phone through consultingnumber before starting the call.
			if(odm!=null&&odm.getFinance()!=null&&odm.getFinance().getMobilePhone()!=null){
				consultingnumber(odm.getFinance().getId()+"",odm.getFinance().getMobilePhone());
				Forward.callPhone(this, odm.getFinance().getMobilePhone());
			}else{
				showToast(R.string.not_phone);
			}
			break;
		case R.id.txt_go_order_detail:
			Bundle b=BundleUtils.getBundle();
			b.putString("key", JSONObject.toJSONString(odm));
			Forward.forward(this,b,OrderDetailActivity.class);
			break;
		case R.id.btn_release_view://确认放款
			showDialog();
			break;
		default:
			break;
		}
	}
	
	AlertDialog dialog=null;
	
	/**
	 * The listeners read the dialog field when clicked rather than capturing a local, so
	 * builder.create() must assign it before any button can be tapped.
	 */
	public void showDialog(){
		dialog=null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    View view = getLayoutInflater().inflate(R.layout.page_release_layout, null);
       	builder.setView(view);
       	
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                release();
            }
        });
        
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        
        dialog = builder.create();
        dialog.show();
	}
	
	/**
	 * Posts the user id and order id; success comes back as a ResContent in responseResult, and
	 * errors go to errorResponseResult.
	 */
	public void release(){
		List<NameValuePair> parameters=new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("cluId",getUserId_2()));
		parameters.add(new BasicNameValuePair("id",mServiceOrderModel.getId()+""));
		doPost(UrlUtils.getUrl("/c/v1/order/confirmloan"), R.string.exec, ResContent.class,parameters);
	}
	
	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		// Only ResContent errors show the server message.
		if(obj instanceof ResContent){
			ResContent rc=(ResContent)obj;
			showToast(rc.getMessage());
		}
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void onkeyBackInterface() {
		// Closes this screen after the base back handling.
		super.onkeyBackInterface();
		finish();
	}

}
