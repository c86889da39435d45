/*
 * Lets the user rate the accountant on a service order: the order arrives as JSON in the intent,
 * the accountant's record is fetched by finance id and shown in the header, and the user picks a
 * 1–5 star grade, toggles impression tags and types a comment before tapping submit. Star and
 * impression views keep their selected state in a "0"/"1" view tag, which clickStar, the
 * impression togglers and getFnanceImpression all read or write. Submit checks the inputs, turns
 * the selected tags into an id list through impressionMap, and posts the comment. A successful
 * save returns a result flag and closes the screen.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResFinanceModel;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderEvaluateActivity extends BaseActivity {

	String img="http://pica.nipic.com/2007-11-08/200711819119467_2.jpg";
	ImageView img_view,img_callphone;
	private TextView mTitleView,mTitleRightView,txt_title_view,txt_num;
	private int professionalLevel=0;
	private int communicationLevel=0;
	private int punctualLevel=0;
	private EditText mContentView;
	/**
	 * Compared against the untrimmed text length, so spaces count toward the minimum.
	 */
	private int commentSize=5;//最少5个字符
	private int grade=0;
	
	private TextView txt_Grad,txt_distance;
	
	ImageView starImage1,starImage2,starImage3,starImage4,starImage5;
	
	private int impressionNum=0;//选中印象个数
	
	/**印象*/
	private TextView txts1,txts2,txts3,txts4,txts5,txts6,txts7,txts8,txts9;
	
	private Bundle extras=null;
	ServiceOrderModel mServiceOrderModel;
	
	/**
	 * Keys must match the trimmed display text of txts1..txts9 exactly, because checkTag1 looks
	 * IDs up by that text.
	 */
	Map<String,String> impressionMap=new HashMap<String, String>();
	
	/**
	 * Comma-separated IDs in view order, for example "1,3"; rebuilt on every submit attempt.
	 */
	String impression="";//选中的印象ID
	/**
	 * initView must run before loadData because it parses mServiceOrderModel, whose finance id
	 * loadData reads; impressionMap is only read on a submit click, which comes after onCreate
	 * returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_order_evaluate_layout);
		initView();
		loadData();
		initParams();
	}
	
	public void initParams(){
		impressionMap.put("态度好","1");
		impressionMap.put("效率高","2");
		impressionMap.put("服务周到","5");
		impressionMap.put("速度快","3");
		impressionMap.put("主动热情","6");
		impressionMap.put("专业强","4");
		impressionMap.put("服务差","7");
		impressionMap.put("速度慢","8");
		impressionMap.put("专业弱","9");
	}
	
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.order_evaluate);
		txt_title_view = (TextView) findView(R.id.txt_title_view);
		txt_num = (TextView) findView(R.id.txt_num);
		
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		mTitleRightView = (TextView) findView(R.id.title_txt_view);
		mTitleRightView.setTextColor(Color.parseColor("#7E7E7E"));
		mTitleRightView.setText(R.string.submit);
		
		img_view = (ImageView) findView(R.id.img_view);
		img_callphone = (ImageView) findView(R.id.img_callphone);
		
		mContentView=(EditText)findView(R.id.et_content_view);
		
		extras=getIntent().getExtras();
		// An empty or missing "key" value skips parsing and leaves mServiceOrderModel unset.
		String orderStr=extras.getString("key","");
		if(!orderStr.equals("")){
			mServiceOrderModel=JSON.parseObject(orderStr, ServiceOrderModel.class);
		}
		
		starImage1=(ImageView) findView(R.id.img_s1);
		starImage2=(ImageView) findView(R.id.img_s2);
		starImage3=(ImageView) findView(R.id.img_s3);
		starImage4=(ImageView) findView(R.id.img_s4);
		starImage5=(ImageView) findView(R.id.img_s5);
		
		// "0" marks an empty star; setImgViewBg0 and setImgViewBg1 change this tag, and
		// setProfessionalLevel reads it.
		starImage1.setTag("0");
		starImage2.setTag("0");
		starImage3.setTag("0");
		starImage4.setTag("0");
		starImage5.setTag("0");
		
		txts1=(TextView) findView(R.id.txt_s1);
		txts2=(TextView) findView(R.id.txt_s2);
		txts3=(TextView) findView(R.id.txt_s3);
		txts4=(TextView) findView(R.id.txt_s4);
		txts5=(TextView) findView(R.id.txt_s5);
		txts6=(TextView) findView(R.id.txt_s6);
		
		txts7=(TextView) findView(R.id.txt_s7);
		txts8=(TextView) findView(R.id.txt_s8);
		txts9=(TextView) findView(R.id.txt_s9);
		
		
		
		// Every impression starts unselected; only views tagged "1" are counted at submit.
		txts1.setTag("0");
		txts2.setTag("0");
		txts3.setTag("0");
		txts4.setTag("0");
		txts5.setTag("0");
		txts6.setTag("0");
		txts7.setTag("0");
		txts8.setTag("0");
		txts9.setTag("0");
		
		txt_Grad=(TextView) findView(R.id.txt_Grad);
		txt_distance=(TextView) findView(R.id.txt_distance);
	}

	public void loadData() {
		String url=UrlUtils.getUrl("/f/v1/finance/findbyid")+"&id="+mServiceOrderModel.getFinanceId();
		// The reply comes back through responseResult as a ResFinanceModel.
		doGet(url, R.string.exec, ResFinanceModel.class);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The grade equals the clicked star's position, and clickStar fills every star up to it,
		// for example clicking the third star gives grade 3 with stars 1–3 filled.
		case R.id.img_s1:
			grade=1;
			clickStar(starImage1,1);
			break;
			
		case R.id.img_s2:
			grade=2;
			clickStar(starImage2, 2);
			break;
			
		case R.id.img_s3:
			grade=3;
			clickStar(starImage3, 3);
			break;
			
		case R.id.img_s4:
			grade=4;
			clickStar(starImage4, 4);
			break;
			
		case R.id.img_s5:
			grade=5;
			clickStar(starImage5, 5);
			break;
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout://提交
			// Checks run in this order and the first failure shows a toast and stops; the count
			// check relies on getFnanceImpression having just recomputed impressionNum and
			// impression.
			if(grade<1){
				showToast("请给会计人员评分,谢谢!");
				break;
			}
			if(getFnanceImpression()){
				showToast("请选择您对会计人员的印象,谢谢!");
				break;
			}
			if(impressionNum>4){
				showToast("您最多可以选择的四个会计印象!");
				break;
			}
			if(mContentView.getText().toString().length()<commentSize){
				showToast("亲，评论过短，再说两句!");
				break;
			}
			submit();
			break;
		case R.id.txt_s1:
			clickGoodImpression(txts1);
			break;
		case R.id.txt_s2:
			clickGoodImpression(txts2);
			break;
		case R.id.txt_s3:
			clickGoodImpression(txts3);
			break;
		case R.id.txt_s4:
			clickGoodImpression(txts4);
			break;
		case R.id.txt_s5:
			clickGoodImpression(txts5);
			break;
		case R.id.txt_s6:
			clickGoodImpression(txts6);
			break;
			
		// The last three tags use the green styling in clickNoChopImpression; they count toward
		// the same limit of four.
		case R.id.txt_s7:
			clickNoChopImpression(txts7);
			break;
		case R.id.txt_s8:
			clickNoChopImpression(txts8);
			break;
		case R.id.txt_s9:
			clickNoChopImpression(txts9);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取选中印象
	 * 
	 * @return
	 */
	public boolean getFnanceImpression(){
		// Reset first so that repeated submit taps do not add to earlier totals.
		impression="";
		impressionNum=0;
		boolean isNull=false;
		TextView txts[]={txts1,txts2,txts3,txts4,txts5,txts6,txts7,txts8,txts9};
		for (TextView tv : txts) {
			checkTag1(tv,isNull);
		}
		// True means no impression is selected, which blocks the submit.
		isNull=impressionNum==0;
		return isNull;
	}
	
	public void checkTag1(TextView tv,boolean isNull){
		// For example, with the views reading 态度好 and 速度快 both tagged "1", the map gives "1" then
		// "3", and the result is "1,3".
		if(tv.getTag().toString().trim().equals("1")){
			impressionNum++;
			if(impression.trim().length()==0){
				impression=impressionMap.get(tv.getText().toString().trim());
			}else{
				impression=impression+","+impressionMap.get(tv.getText().toString().trim());
			}
		}
	}
	
	public void setStarLevel(ImageView iv){
		// All five star ids send the view to setProfessionalLevel.
		switch (iv.getId()) {
		case R.id.img_s1:
			setProfessionalLevel(iv);
			break;
		case R.id.img_s2:
			setProfessionalLevel(iv);
			break;
		case R.id.img_s3:
			setProfessionalLevel(iv);
			break;
		case R.id.img_s4:
			setProfessionalLevel(iv);
			break;
		case R.id.img_s5:
			setProfessionalLevel(iv);
			break;
		}
	}
	
	public void setProfessionalLevel(ImageView iv){
		// Adds one for each star set to "1" and takes one off for each star set to "0", never
		// going below zero. Because clickStar clears all five stars before filling, the level ends
		// up equal to the filled count: from 3, clicking star 2 drops it 3→0 and then raises it to
		// 2.
		if(iv.getTag().toString().trim().equals("1")){
			professionalLevel++;
		}else if(iv.getTag().toString().trim().equals("0")){
			professionalLevel--;
			if(professionalLevel<0){
				professionalLevel=0;
			}
		}
	}
	
	public void setCommunicationLevel(ImageView iv){
		if(iv.getTag().toString().trim().equals("1")){
			communicationLevel++;
		}else if(iv.getTag().toString().trim().equals("0")){
			communicationLevel--;
			if(communicationLevel<0){
				communicationLevel=0;
			}
		}
	}
	
	public void setPunctualLevel(ImageView iv){
		if(iv.getTag().toString().trim().equals("1")){
			punctualLevel++;
		}else if(iv.getTag().toString().trim().equals("0")){
			punctualLevel--;
			if(punctualLevel<0){
				punctualLevel=0;
			}
		}
	}
	
	/**
	 * Sends the user id, order and finance ids, grade, the impression ID list and the raw comment
	 * text; the reply reaches responseResult as a ResContent.
	 */
	public void submit(){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("cluId",getUserId_2()));
		parameters.add(new BasicNameValuePair("orderId",mServiceOrderModel.getId()+""));
		parameters.add(new BasicNameValuePair("financeId",mServiceOrderModel.getFinanceId()+""));
		parameters.add(new BasicNameValuePair("grade",grade+""));
		
		parameters.add(new BasicNameValuePair("impressionLinkIds",impression));
		parameters.add(new BasicNameValuePair("content",mContentView.getText().toString()));
		doPost(UrlUtils.getUrl("/c/v1/ordercomments/save"), R.string.exec, ResContent.class, parameters);
	}
	
	public void clickStar(ImageView img,int index){
		// Clears all stars and then fills stars 1 through index; img is the clicked star, so it is
		// always the last one filled.
		switch (index) {
		case 1:
			setBg0();
			setImgViewBg1(img);
			break;
		case 2:
			setBg0();
			setImgViewBg1(starImage1);
			setImgViewBg1(img);
			break;
		case 3:
			setBg0();
			setImgViewBg1(starImage1);
			setImgViewBg1(img);
			setImgViewBg1(starImage2);
			break;
		case 4:
			setBg0();
			setImgViewBg1(starImage1);
			setImgViewBg1(starImage2);
			setImgViewBg1(starImage3);
			setImgViewBg1(img);
			break;
		case 5:
			setBg0();
			setImgViewBg1(starImage1);
			setImgViewBg1(starImage2);
			setImgViewBg1(starImage3);
			setImgViewBg1(starImage4);
			setImgViewBg1(img);
			break;
		}
	}
	
	public void setBg0(){
		setImgViewBg0(starImage1);
		setImgViewBg0(starImage2);
		setImgViewBg0(starImage3);
		setImgViewBg0(starImage4);
		setImgViewBg0(starImage5);
	}
	
	public void setImgViewBg1(ImageView img){
		// The tag is set before setStarLevel because the level update reads it.
		img.setTag("1");
		img.setImageResource(R.drawable.icon_evaluate_star);
		setStarLevel(img);
	}
	
	public void setImgViewBg0(ImageView img){
		img.setTag("0");
		img.setImageResource(R.drawable.icon_evaluate_null_star);
		setStarLevel(img);
	}
	
	public void clickGoodImpression(TextView img){
		// Toggles one tag at a time; the limit of four is enforced only at submit.
		if(img.getTag().toString().equals("0")){
			img.setTag("1");
			img.setTextColor(Color.WHITE);
			img.setBackgroundResource(R.drawable.shape_good_imprssion_select_drawable);
		}else{
			img.setTag("0");
			img.setTextColor(Color.parseColor("#F44016"));
			img.setBackgroundResource(R.drawable.shape_red_frame_drawble);
		}
	}
	
	public void clickNoChopImpression(TextView img){
		if(img.getTag().toString().equals("0")){
			img.setTag("1");
			img.setTextColor(Color.WHITE);
			img.setBackgroundResource(R.drawable.shape_all_green_solid_drawable);
		}else{
			img.setTag("0");
			img.setTextColor(Color.parseColor("#63953E"));
			img.setBackgroundResource(R.drawable.shape_green_frame_drawble);
		}
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		// The first element of the finance response fills the name, order count, grade, consulting
		// count and a rounded avatar.
		if(obj instanceof ResFinanceModel){
			ResFinanceModel rfm=(ResFinanceModel) obj;
			FinanceModel fm=rfm.getResponseParams().get(0);
			txt_title_view.setText(fm.getName());
			txt_num.setText(fm.getOrderNumber()+"");
			txt_Grad.setText(fm.getGrade()+"");
			txt_distance.setText(fm.getConsultingNumber()+"");
			ImageLoader.getInstance().displayImage(NetConfig.IMG_IP+rfm.getResponseParams().get(0).getHeadPortrait()
					,img_view,LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));
		}else if(obj instanceof ResContent){
			ResContent rc=(ResContent)obj;
			showToast(rc.getMessage());
			Intent i=getIntent();//为销毁当前activity 传回上一个页面
			Bundle b=BundleUtils.getBundle();
			b.putBoolean("key_flag", true);
			i.putExtras(b);
			// Result code 1 with key_flag true tells the calling screen that the save succeeded.
			setResult(1, i);
			onkeyBackInterface();
		}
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
		super.onkeyBackInterface();
		// Used by both the back button and the successful save to close this screen.
		finish();
	}
}
