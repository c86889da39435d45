/*
 * Shows an earlier service order again so it can be placed once more. The order is read as JSON
 * from the "key" extra, its full details are fetched by id, and the provider's tags, scores,
 * picture and service list are shown. A plus and a minus button step a count in txt_sum2 between 0
 * and 12.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorderio.adapter.ConfirmOrderAdapter;
import com.lorderio.bean.OrderDetailModel;
import com.lorderio.bean.ResOrderDetailModel;
import com.lorderio.bean.ServiceModel;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.ListViewUtils;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 连单进入
 */
public class ContinuousOrderActivity extends BaseActivity {

	private TextView mTitleView, txt_certificate_view, txt_comment_sum, txt_distance, txt_specialty_score_view, txt_communicate_score_view, txt_justintime_score_view;
	private TextView txt_title_view, txt_tag1, txt_tag2, txt_num;
	private ImageView img_view;
	private ListView mListView;
	private ConfirmOrderAdapter mConfirmOrderAdapter;
	Bundle extras;
	ServiceOrderModel mServiceOrderModel;
	String img = "http://pica.nipic.com/2007-11-08/200711819119467_2.jpg";
	OrderDetailModel odm = null;
	ResOrderDetailModel rodm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_continuous_layout);
		initView();
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.my_continuous);
		img_view = (ImageView) findView(R.id.img_view);
		txt_title_view = (TextView) findView(R.id.txt_title_view);
		txt_tag1 = (TextView) findView(R.id.txt_tag1);
		txt_tag2 = (TextView) findView(R.id.txt_tag2);
		txt_num = (TextView) findView(R.id.txt_num);
		txt_certificate_view = (TextView) findView(R.id.txt_certificate_view);
		txt_comment_sum = (TextView) findView(R.id.txt_comment_sum);
		txt_distance = (TextView) findView(R.id.txt_distance);
		txt_specialty_score_view = (TextView) findView(R.id.txt_specialty_score_view);
		txt_communicate_score_view = (TextView) findView(R.id.txt_communicate_score_view);
		txt_justintime_score_view = (TextView) findView(R.id.txt_justintime_score_view);
		mListView = (ListView) findView(R.id.listview);
		// The plus and minus buttons and txt_sum2 are only bound when the "key" extra is not
		// empty. loadData reads mServiceOrderModel, so without that extra it has no order.
		extras = getIntent().getExtras();
		String orderStr = extras.getString("key","");
		if (!orderStr.equals("")) {
			mServiceOrderModel = JSON.parseObject(orderStr,ServiceOrderModel.class);
			plus = (ImageView) findView(R.id.plus);
			low = (ImageView) findView(R.id.low);
			txt_sum2 = (TextView) findView(R.id.txt_sum2);
		}
	}

	private ImageView plus, low;
	private TextView txt_sum2;

	/**
	 * Type 1 adds one up to a limit of 12, and type 0 takes one away down to 0. Any other type
	 * changes nothing. For example, "12" with plus stays "12". The text must parse as an int, or
	 * Integer.parseInt throws.
	 */
	public void set(int type, TextView txtView) {
		if (type == 1) {
			String p = txtView.getText().toString();
			int i = Integer.parseInt(p);
			if (i < 12) {
				i = i + 1;
			}
			txtView.setText((i + "").trim());
		} else if (type == 0) {
			String p = txtView.getText().toString();
			int i = Integer.parseInt(p);
			if (i > 0) {
				i = i - 1;
			}
			txtView.setText((i + "").trim());
		}
	}

	public void loadData() {
		String params = "&cluId=" + getUserId_2() + "&id=" + mServiceOrderModel.getId();
		doGet(UrlUtils.getUrl("/c/v1/order/findbyid") + params, R.string.exec, ResOrderDetailModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResOrderDetailModel) {
			rodm = (ResOrderDetailModel) obj;
			// Only the first detail record in the response is used.
			odm = rodm.getResponseParams().get(0);
			// goodField is split on commas; one value fills the first tag, and with two or more
			// only the first two are shown.
			String[] args = odm.getFinance().getGoodField().split(",");
			if (args.length == 1) {
				txt_tag1.setText(args[0]);
			} else if (args.length >= 2) {
				txt_tag1.setText(args[0]);
				txt_tag2.setText(args[1]);
			}
			txt_num.setText(odm.getFinance().getOrderNumber() + "");
			ImageLoader.getInstance().displayImage(NetConfig.IMG_IP+odm.getFinance().getHeadPortrait(), img_view, LordeRioApplication.getInstance().getDisplayImageOptions());
			
			// Copies each service's ordered number into its sum before the adapter is built on
			// that list.
			setServiceNum();
			mConfirmOrderAdapter = new ConfirmOrderAdapter(this, odm.getServiceList());
			mListView.setAdapter(mConfirmOrderAdapter);
			mConfirmOrderAdapter.notifyDataSetChanged();
			ListViewUtils.setListViewHeightBasedOnChildren(mListView);

			txt_title_view.setText(odm.getFinanceName());
			txt_num.setText(odm.getFinance().getOrderNumber() + "");
			txt_specialty_score_view.setText(odm.getFinance().getProfessionalLevel() + "");
			txt_communicate_score_view.setText(odm.getFinance().getCommunicationLevel() + "");
			txt_justintime_score_view.setText(odm.getFinance().getPunctualLevel() + "");
		}
	}
	
	public void setServiceNum() {
		for (int i = 0; i < odm.getServiceList().size(); i++) {
			odm.getServiceList().get(i).setSum(odm.getServiceList().get(i).getNumber());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_user_comment_layout:
			Bundle b = BundleUtils.getBundle();
			// The provider id from the order is passed on as "financeid" so that the comment
			// screen can load that provider's reviews.
			b.putInt("financeid", mServiceOrderModel.getFinanceId());
			Forward.forward(ContinuousOrderActivity.this, b, UserCommentActivity.class);
			break;
		case R.id.plus:
			set(1, txt_sum2);
			break;
		case R.id.low:
			set(0, txt_sum2);
			break;
		default:
			break;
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
