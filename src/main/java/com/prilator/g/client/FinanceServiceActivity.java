/*
 * Lets the user set quantities for the services of one finance item and sends the choice back.
 * initView reads the extras: the finance model as JSON under key, the status, and optional values.
 * loadData asks for the service list of that finance id, sending the status as agentType. On
 * confirm, the items with a positive sum are written into the model, the model is serialised back
 * into the same bundle, and the bundle is broadcast as the screen closes.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.ServiceAdapter;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.ResFinanceServiceModel;
import com.lorderio.bean.ServiceModel;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务选择
 * 
 */
public class FinanceServiceActivity extends BaseActivity {
    private TextView mTitleView;
    private PullToRefreshListView mPullToRefreshListView;
    private ServiceAdapter mAdapter;
    private TextView mRightConfirmView;
    private FinanceModel mFinanceModel;
    private int financeId;
    private int status;
    private String numPrice;
    
    
    /**
     * Its initial value of -1 is never changed by the shown methods.
     */
    private int mPosition = -1;
    /**
     * The extras bundle read in initView, kept so that onClick can rewrite its key entry and
     * forward the whole bundle.
     */
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_choice_layout);
        initView();
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        
        financeId = getIntent().getExtras().getInt("financeid"); 
     // 头部标题
        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.service_choice);
        
        findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
        mRightConfirmView = (TextView) findView(R.id.title_txt_view);
        mRightConfirmView.setText(R.string.confirm_t);
        
        extras = getIntent().getExtras();
        // A missing status extra reads as 0.
        status = extras.getInt("status");
        // key holds the finance model as JSON; loadData calls mFinanceModel.getId(), so this extra
        // must be non-empty before loadData runs.
        String financeStr = extras.getString("key", "");
        if (!financeStr.equals("")) {
            mFinanceModel = JSON.parseObject(financeStr, FinanceModel.class);
        }
        if (extras.containsKey("numPrice")) {
            numPrice = extras.getString("numPrice");
        }
        
        
        mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        Drawable div = getResources().getDrawable(R.color.transparent);
        mPullToRefreshListView.getRefreshableView().setDivider(div);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
        mPullToRefreshListView.getRefreshableView().setBackgroundColor(Color.WHITE);


    }

    public void loadData() {
        String params = "&financeId=" + mFinanceModel.getId() + "&agentType=" + status;
        doGet(UrlUtils.getUrl("/f/v1/finance/findservicelist") + params, R.string.exec, ResFinanceServiceModel.class);
    }

    @Override
    public void responseResult(Object obj) {
        super.responseResult(obj);
        if (obj instanceof ResFinanceServiceModel) {
            ResFinanceServiceModel rucm = (ResFinanceServiceModel) obj;
            if (mAdapter == null) {
                // The first reply builds the adapter with the services already stored on the
                // model; later replies are appended to the list.
                mAdapter = new ServiceAdapter(FinanceServiceActivity.this, rucm.getResponseParams(), mFinanceModel.getSelectfinalceService());
                mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
            } else {
                mAdapter.addData(rucm.getResponseParams());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back_layout:
                onkeyBackInterface();
                break;
            case R.id.ll_right_layout:
                List<ServiceModel> selectfinalceService = new ArrayList<ServiceModel>();
                boolean isFlag = false;
                // Because of the mAdapter null check, a tap before any reply collects nothing and
                // ends at the toast.
                for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                    ServiceModel model = ((ServiceModel) mAdapter.getItem(i));
                    // Only items with a positive sum count as chosen: with sums 0, 2 and 1, two
                    // items are collected and isFlag becomes true.
                    if (model.getSum() > 0) {
                        isFlag = true;
                        ServiceModel sm = new ServiceModel();
                        sm.setFinanceId(model.getFinanceId());
                        sm.setId(model.getId());
                        sm.setMonthlyPayment(model.getMonthlyPayment());
                        sm.setSum(model.getSum());
                        sm.setTime(model.getTime());
                        sm.setTime(model.getTime());
                        sm.setTitle(model.getTitle());
                        selectfinalceService.add(model);
                    }
                }
                if (!isFlag) {
                    showToast("您未选择服务数量!");
                    return;
                }
                onkeyBackInterface();
                Intent intent = new Intent("com.prilator.g.client.UserCenterActivity");
                if (selectfinalceService.size() > 0) {
                    mFinanceModel.setSelectfinalceService(selectfinalceService);
                }
                // The updated model replaces the key entry of the received bundle, so status and
                // the other extras go out with the broadcast unchanged.
                extras.putString("key", JSONObject.toJSONString(mFinanceModel));
                intent.putExtras(extras);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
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
        this.finish();
    }
}
