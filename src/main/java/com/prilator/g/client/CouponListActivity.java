/*
 * Shows the user's coupons as a single-choice list and hands the ticked coupon back to the order
 * screen. onCreate builds the views and sends one GET request, and responseResult puts the reply
 * into the adapter. Each row tap updates the items' checked flags and mPosition. The confirm
 * button reads mPosition to pick the coupon it broadcasts as the screen closes.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.CouponAdapter;
import com.lorderio.bean.PayCompanyCouponsModel;
import com.lorderio.bean.ResCouponModel;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表
 * 
 */
public class CouponListActivity extends BaseActivity {
    // 头部标题
    private TextView mTitleView;
    private PullToRefreshListView mPullToRefreshListView;
    private CouponAdapter mAdapter;
    /**
     * Adapter index of the ticked coupon, or -1 when none is ticked; confirm refuses to go on
     * while it is negative.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_coupon_list_layout);
        initView();
        loadData();
    }

    @Override
    public void initView() {
        super.initView();

        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.coupon_title);

        mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
        // The click listener is attached as soon as the list is found, but it reads mAdapter only
        // at tap time, so it works once the response has created the adapter.
        setUp();

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.getRefreshableView().setDivider(
                getResources().getDrawable(R.color.transparent));
        mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
        mPullToRefreshListView.getRefreshableView().setBackgroundColor(Color.WHITE);
    }

    /**
     * Fills the list with two fixed coupons (ids 1 and 2, money 200 and 100) and installs a new
     * adapter, replacing any adapter set before.
     */
    public void testData() {
        List<PayCompanyCouponsModel> data = new ArrayList<PayCompanyCouponsModel>();

        PayCompanyCouponsModel coupon = new PayCompanyCouponsModel();
        coupon.setChecked(false);
        coupon.setCluId(1);
        coupon.setEffectiveLastTime("2015-09-09");
        coupon.setId(1);
        coupon.setMoney(200);
        coupon.setOrderId(1);
        coupon.setStauts(1);
        coupon.setTitle("这是一个代金券");
        data.add(coupon);

        PayCompanyCouponsModel coupon1 = new PayCompanyCouponsModel();
        coupon1.setChecked(false);
        coupon1.setCluId(2);
        coupon1.setEffectiveLastTime("2015-09-09");
        coupon1.setId(2);
        coupon1.setMoney(100);
        coupon1.setOrderId(2);
        coupon1.setStauts(1);
        coupon1.setTitle("这是er个代金券");
        data.add(coupon1);

        mAdapter = new CouponAdapter(CouponListActivity.this, data);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
    }

    public void setUp() {
        // 设置节点点击事件
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The reported position is one higher than the adapter index, so it is
                        // shifted down: a tap reported at position 1 reads adapter item 0.
                        position = position - 1;
                        if (!((PayCompanyCouponsModel) mAdapter.getItem(position)).isChecked()) {
                            // Clearing every flag first keeps the choice single: tapping row 2
                            // while row 0 is ticked leaves only row 2 ticked. The clicked row's
                            // image is set directly here.
                            setUnChec();
                            ((PayCompanyCouponsModel) mAdapter.getItem(position)).setChecked(true);
                            ImageView img_checkbox = (ImageView) view
                                    .findViewById(R.id.img_checkbox);
                            img_checkbox.setImageResource(R.drawable.checked);
                            mPosition = position;
                        }
                        else {
                            // Tapping the ticked row again unticks it and drops the selection, so
                            // confirm will show the select-coupon toast.
                            mPosition = -1;
                            ((PayCompanyCouponsModel) mAdapter.getItem(position)).setChecked(false);
                            ImageView img_checkbox = (ImageView) view
                                    .findViewById(R.id.img_checkbox);
                            img_checkbox.setImageResource(R.drawable.uncheck);
                        }
                        // Redraws all rows so those whose flags were cleared above are rebuilt
                        // too.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    public void loadData() {
        // The query pieces begin with & and are appended straight to the URL from UrlUtils.getUrl;
        // status is always sent as 0.
        String params = "&cluId=" + getUserId_2() + "&status=" + 0;
        doGet(UrlUtils.getUrl("/c/v1/order/coupons/findlist") + params, R.string.exec, ResCouponModel.class);
    }

    @Override
    public void responseResult(Object obj) {
        super.responseResult(obj);
        if (obj instanceof ResCouponModel) {
            ResCouponModel rcm = (ResCouponModel) obj;
            // The first reply creates the adapter; a later reply is appended to the existing list
            // instead of replacing it.
            if (mAdapter == null) {
                mAdapter = new CouponAdapter(CouponListActivity.this, rcm.getResponseParams());
                mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
            } else {
                mAdapter.addData(rcm.getResponseParams());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setUnChec() { // 先全部设置为未选中
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ((PayCompanyCouponsModel) mAdapter.getItem(i)).setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back_layout:
                onkeyBackInterface();
                break;
            case R.id.btn_confirm_view: {
                if (mPosition < 0) {
                    showToast(R.string.select_coupon);
                } else {
                    onkeyBackInterface();
                    // The broadcast is limited to this app's package and carries the chosen coupon
                    // under the key coupon.
                    Intent intent = new Intent("com.prilator.g.client.ConfirmOrderActivity");
                    intent.putExtra("coupon",
                            (PayCompanyCouponsModel) mAdapter.getItem(mPosition));
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                break;
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // 销毁头部标题
        mTitleView = null;
        mPullToRefreshListView = null;
        mAdapter = null;
    }

    @Override
    public void onkeyBackInterface() {
        super.onkeyBackInterface();
        finish();
    }
}
