/*
 * Fragment showing a pull-to-refresh list filled from the /f/v1/finance/findlist endpoint. Its
 * query parameters come from the host AccountantActivity's params bundle, its user id and the
 * status given to the constructor. onCreateView inflates the layout, wires the list in initView
 * and starts the first load through initParams and loadData. BaseFragment.doGet runs the request
 * and delivers a successful ResAccountantModel to responseResult, which creates the adapter on the
 * first data and appends on later calls. Sorted reloads go through clearDataAndReload, which
 * empties the adapter first because responseResult only ever appends.
 */
package com.lorderio.code.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilator.g.client.AccountantActivity;
import com.prilator.g.client.R;
import com.prilator.g.client.UserCenterActivity;
import com.lorderio.adapter.AccountantAdapter;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.ResAccountantModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;

/**
 * The constructor takes arguments, which lint's ValidFragment check reports; this annotation turns
 * that check off.
 */
@SuppressLint("ValidFragment")
public class AllEventsFragment extends BaseFragment {
    AccountantAdapter mAdapter;
    private View view;

    private PullToRefreshListView mPullRefreshListView;
    private boolean mIsLoadDatabool = true;
    private int mPage = 1;
    private int mPageSize = 10;
    private int mPullType = 0;
    /**
     * Shared buffers rewritten by every load; params is reset to empty at the start of getParams
     * and getParamsBySec.
     */
    private String url = "";
    String params = null;
    /**
     * Sent as agentType; getParamsBySec adds sort fields only when this is 1, 2 or 3.
     */
    private int mStatus;

    AccountantActivity mContext;

    public AllEventsFragment(int status, AccountantActivity context) {
        super();
        mStatus = status;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page_item_accountant_layout, null);
        initView();
        initParams(mPullType);
        return view;
    }

    public void clearDataAndReload(int orid, int secType) {
        clearAdapterData();
        reLoad(orid, secType);
    }

    /**
     * On its own this adds the sorted rows after the rows already shown, because responseResult
     * appends; clearDataAndReload clears the adapter first.
     */
    public void reLoad(int orid, int secType) {
        url = UrlUtils.getUrl("/f/v1/finance/findlist")
                + getParamsBySec(orid, secType);
        doGet(url, -1, ResAccountantModel.class);
    }

    public void initView() {
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.listview);
        // DISABLED mode turns off pull gestures, so the refresh callbacks below run only if the
        // mode is changed later.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        initParams(0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        initParams(1);
                    }
                });
        mPullRefreshListView.getRefreshableView().setDivider(
                getResources().getDrawable(R.color.divider));
        mPullRefreshListView.getRefreshableView().setDividerHeight(2);

        // On first creation mAdapter is still null, and the list stays empty until responseResult
        // attaches an adapter; a rebuilt view reattaches the adapter that already holds rows.
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
        setListViewListener();
    }

    public void setListViewListener() {
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions include a header row ahead of the adapter's items, so position
                        // 1 maps to item 0.
                        FinanceModel fm = (FinanceModel) mAdapter
                                .getItem(position - 1);
                        Bundle b = BundleUtils.getBundle();
                        // The clicked FinanceModel is passed to UserCenterActivity as fastjson
                        // JSON under the bundle key "key".
                        b.putString("key", JSONObject.toJSONString(fm));
                        Forward.forward(getActivity(), b,
                                UserCenterActivity.class);
                    }
                });
    }

    public void initParams(int pullType) {
        mPullType = pullType;
        loadData();
    }

    public String getParams() {
        params = "";
        // A city id in the bundle takes priority; otherwise the location is sent as longitude and
        // latitude. Example: cityid 10, user id 5 and status 2 give
        // &cityId=10&cluId=5&agentType=2&viewType=2.
        if (mContext.getParamsBundle().containsKey("cityid")) {
            params = "&cityId="
                    + mContext.getParamsBundle().getString("cityid");
        } else {
            params = "&longitude="
                    + mContext.getParamsBundle().getString("longitude")
                    + "&latitude="
                    + mContext.getParamsBundle().getString("latitude");
        }
        params += "&cluId=" + mContext.getUserId_2() + "&agentType="
                + mStatus + "&viewType=2";
        return params;
    }

    public String getParamsBySec(int orid, int secType) {
        params = "";
        if (mContext.getParamsBundle().containsKey("cityid")) {
            params = "&cityId="
                    + mContext.getParamsBundle().getString("cityid");
        } else {
            params = "&longitude="
                    + mContext.getParamsBundle().getString("longitude")
                    + "&latitude="
                    + mContext.getParamsBundle().getString("latitude");
        }
        params += "&cluId=" + mContext.getUserId_2() + "&agentType="
                + mStatus;
        // A secType of 1 sorts ascending and any other value sorts descending. orid 3 sorts by
        // monthlyPayment and orid 2 by orderNumber; other orid values, or statuses outside 1 to 3,
        // add no sort field. Example: cityid 10, user 5, status 2, orid 3 and secType 1 give
        // &cityId=10&cluId=5&agentType=2&cluId=5&agentType=2&field=monthlyPayment&soft=asc&viewType=2.
        if (secType == 1) {// 升序
            if (mStatus == 2 || mStatus == 1 || mStatus == 3) {
                if (orid == 3) {// 按照月供的排序
                    params += "&cluId=" + mContext.getUserId_2()
                            + "&agentType=" + mStatus
                            + "&field=monthlyPayment&soft=asc";
                } else if (orid == 2) {// 按照订单数
                    params += "&cluId=" + mContext.getUserId_2()
                            + "&agentType=" + mStatus
                            + "&field=orderNumber&soft=asc";
                }
            }
        } else {
            if (mStatus == 2 || mStatus == 1 || mStatus == 3) {
                if (orid == 3) {// 按照月供的排序
                    params += "&cluId=" + mContext.getUserId_2()
                            + "&agentType=" + mStatus
                            + "&field=monthlyPayment&soft=desc";
                } else if (orid == 2) {// 按照订单数
                    params += "&cluId=" + mContext.getUserId_2()
                            + "&agentType=" + mStatus
                            + "&field=orderNumber&soft=desc";
                }
            }
        }
        params += "&viewType=2";
        return params;
    }

    public void clearAdapterData() {
        // mAdapter is null before the first non-empty response, and then there is nothing to
        // clear.
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
        }
    }

    // 载入列表
    public void loadData() {
        // Each piece from getParams starts with &, so it is appended directly onto the string
        // UrlUtils.getUrl returns. The -1 string id means no loading dialog is shown.
        url = UrlUtils.getUrl("/f/v1/finance/findlist") + getParams();
        doGet(url, -1, ResAccountantModel.class);
    }

    @Override
    public void responseResult(Object obj) {
        super.responseResult(obj);
        if (obj instanceof ResAccountantModel) {
            ResAccountantModel ram = (ResAccountantModel) obj;
            // A null or empty list leaves the adapter unchanged and skips onRefreshComplete.
            if (ram.getResponseParams() != null
                    && ram.getResponseParams().size() > 0) {
                if (mAdapter == null) {
                    mAdapter = new AccountantAdapter(mContext,
                            ram.getResponseParams());
                    mPullRefreshListView.getRefreshableView().setAdapter(
                            mAdapter);

                } else {
                    mAdapter.addData(ram.getResponseParams());
                }
                mAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

}
