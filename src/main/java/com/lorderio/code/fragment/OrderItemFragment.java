/*
 * Shows a paged list of service orders for one status number, loaded by GET requests whose replies
 * come back through responseResult and are handled by reply class. Pulling down restarts at page
 * 1, and pulling up asks for the next page while pages remain. Row buttons store their position in
 * mClickPosotion before sending a request, and the finance, cancel and price-check replies read
 * that field to find the order. Row taps store mItemClickPosition instead, and onResume uses it to
 * fetch that order again and drop it from the list once it has moved on.
 */
package com.lorderio.code.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilator.g.client.MyOrderActivity;
import com.prilator.g.client.OrderEvaluateActivity;
import com.prilator.g.client.OrderStatusDetailActivity;
import com.prilator.g.client.R;
import com.prilator.g.client.UserCenterActivity;
import com.lorderio.adapter.OrderAdapter;
import com.lorderio.bean.CancelOrderModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResFinanceModel;
import com.lorderio.bean.ResFinanceServiceModel;
import com.lorderio.bean.ResOrderDetailModel;
import com.lorderio.bean.ResServiceOrderModel;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.SelectDialog;
import com.test.code.listener.AdapterCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The adapter reports button taps on a row through clickView1 and clickView2, passing the adapter
 * position.
 */
public class OrderItemFragment extends BaseFragment implements AdapterCallbackListener {
    /**
     * Next page to request; starts at 1 and grows only after a reply that holds at least one
     * order.
     */
    private int mPage = 1;
    /**
     * Zero until the first non-empty reply, so a pull-up before then just ends the animation,
     * because 1 <= 0 is false.
     */
    private int mPageCount = 0;
    private PullToRefreshListView mPullRefreshListView;
    private OrderAdapter mAdapter;
    private MyOrderActivity mContext;
    private int mStatus;

    /**
     * Adapter position of the last row whose button was tapped, or -1 before any tap.
     */
    private int mClickPosotion = -1;
    private String url = "";
    private String params = "";
    /**
     * Empty means no company filter; once resetDataByCompanyId sets it, every later page request
     * carries it.
     */
    private String companyId = "";


    /**
     * The framework makes the fragment again with this constructor after a rotation; the status
     * comes back from the arguments and the screen from getActivity in onCreate.
     */
    public OrderItemFragment() {
    }

    /**
     * The status goes into the arguments as well as the field, so onCreate reads the same value
     * after the fragment is made again.
     */
    public OrderItemFragment(int status, MyOrderActivity context) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        setArguments(args);
        mStatus = status;
        mContext = context;
    }

    /**
     * Message 1 ends the list's refresh animation; any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    mPullRefreshListView.onRefreshComplete();
                    break;
            }
        }
    };
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values replace the constructor's; the cast throws if the hosting screen is not a
        // MyOrderActivity.
        mStatus = getArguments().getInt("status");
        mContext = (MyOrderActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared here so that the onResume following a new view does not fetch the detail of a
        // row from the old one.
        mItemClickPosition = -1;
        view = inflater.inflate(R.layout.page_listview_layout, null);
        initView();
        // A view made again for a fragment that kept its adapter reloads it from page 1.
        resetData();
        return view;
    }

    int mPullType = 1;

    /**
     * Adapter position of the row opened from the list, or of the row sent to evaluation; -1 means
     * no fetch is pending.
     */
    private int mItemClickPosition;

    @Override
    public void onResume() {
        super.onResume();
         // Only statuses 2 and 3 fetch the opened order again on return; status 1 never does.
         if (mStatus == 2 && mItemClickPosition > -1) {
            loadOderDetail();
        } else if (mStatus == 3 && mItemClickPosition > -1) {
            loadOderDetail();
        }

    }

    /**
     * Needs an adapter and a valid position; the reply is handled in the ResOrderDetailModel
     * branch of responseResult.
     */
    public void loadOderDetail() {
        ServiceOrderModel som = (ServiceOrderModel) mAdapter.getItem(mItemClickPosition);
        String params = "&cluId=" + mContext.getUserId_2() + "&id=" + som.getId();
        doGet(UrlUtils.getUrl("/c/v1/order/findbyid") + params, R.string.exec, ResOrderDetailModel.class);
    }

    public void initView() {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.divider));//设置分割线颜色
        mPullRefreshListView.getRefreshableView().setDividerHeight(0);//设置分割线大小
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // On the first view the adapter is still null; responseResult attaches it when the first
        // page arrives.
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                resetData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a first reply with page count 3, mPage is 2; pulls load pages 2 and 3,
                // then mPage is 4 and only the animation is ended.
                if (mPage <= mPageCount) {
                    loadData();
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
        setListViewListener();

    }
    /**
     * Removes the row at the last button-tapped position, not the last opened row.
     */
    public void removeData(){
        mAdapter.removeItemByPosition(mClickPosotion);
        mAdapter.notifyDataSetChanged();

    }
    public void setListViewListener() {
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts one row ahead of the adapter's first item, so list position 1 is
                // adapter item 0.
                int adapterPosition = position - 1;
                mItemClickPosition = adapterPosition;
                Bundle b = BundleUtils.getBundle();
                // The detail screen gets the order as JSON text under "key", along with this
                // list's status.
                b.putString("key", JSONObject.toJSONString(mAdapter.getItem(adapterPosition)));
                b.putInt("status",mStatus);
                Forward.forward(getActivity(), b, OrderStatusDetailActivity.class);

            }
        });
    }

    /**
     * Loads whichever page mPage points at, with the company filter if one is set.
     */
    public void initParams(int pullType) {
        mPullType = pullType;
        loadData();
    }

    public String getParams() {
        params = "";
        // The page sent is the next one to load, which starts at 1 and grows after each non-empty
        // page. A company chosen by resetDataByCompanyId keeps filtering every page.
        if (companyId.length() > 0) {
            return getParamsByCompanyId();
        }
        // With user id 7, status 2 and page 1 this gives "&cluId=7&status=2&page=1".
        params = "&cluId=" + mContext.getUserId_2() + "&status=" + mStatus + "&page=" + mPage;
        return params;
    }

    public String getParamsByCompanyId() {
        params = "";
        params = "&cluId=" + mContext.getUserId_2() + "&status=" + mStatus + "&companyId=" + companyId + "&page=" + mPage;
        return params;
    }

    public void loadData() {
        doGet(UrlUtils.getUrl("/c/v1/order/findlist") + getParams(), -1, ResServiceOrderModel.class);
    }

    /**
     * Always sends the companyId parameter, even when it is still empty.
     */
    public void loadDataByCompanyId() {
        doGet(UrlUtils.getUrl("/c/v1/order/findlist") + getParamsByCompanyId(), -1, ResServiceOrderModel.class);
    }

    /**
     * Pull-down also comes through here, so it reloads from page 1 and applies the company filter
     * if one is set.
     */
    public void resetData() {
        // Reloads from page 1. With no adapter yet, nothing is cleared but page 1 is still requested.
        mPage = 1;
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        loadData();
    }

    /**
     * Restarts at page 1 and keeps the company id for this and later requests.
     */
    public void resetDataByCompanyId(String companyid) {
        mPage = 1;
        companyId = companyid;
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        loadDataByCompanyId();
    }

    /**
     * Each reply class maps to the request that produced it: order list, finance record, cancel,
     * order detail or price check.
     */
    @Override
    public void responseResult(Object obj) {
        super.responseResult(obj);
        if (obj instanceof ResServiceOrderModel) {
            ResServiceOrderModel model = (ResServiceOrderModel) obj;
            // A missing or empty page leaves mPage and mPageCount as they were, so the next
            // pull-up asks for the same page.
            if (model != null && model.getResponseParams() != null && model.getResponseParams().size() > 0) {
                if (mAdapter == null) {
                    // The first non-empty page creates the adapter and attaches it; later pages
                    // are appended to it.
                    mAdapter = new OrderAdapter(mContext, model.getResponseParams(), mStatus, this);
                    mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
                } else {
                    mAdapter.addData(model.getResponseParams());
                }
                // A page 1 reply with ten orders and page count 3 leaves mPage at 2 and mPageCount
                // at 3.
                mPage++;
                mPageCount = model.getPageCount();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // The animation ends for every list reply, empty or not.
            mPullRefreshListView.onRefreshComplete();
        } else if (obj instanceof ResFinanceModel) {
            ResFinanceModel rfm = (ResFinanceModel) obj;
            Bundle b = BundleUtils.getBundle();
            // Reads the first finance record, so the reply must hold at least one; the order at
            // mClickPosotion supplies "parentid".
            b.putString("key", JSONObject.toJSONString(rfm.getResponseParams().get(0)));
            b.putInt("parentid", ((ServiceOrderModel) mAdapter.getItem(mClickPosotion)).getId());
            Forward.forward(getActivity(), b, UserCenterActivity.class);
        } else if (obj instanceof CancelOrderModel) {
            CancelOrderModel com = (CancelOrderModel) obj;
            showToast(com.getMessage());
            // clickView2 set mClickPosotion to the same position before the confirm dialog opened,
            // so the cancelled row is the one removed.
            mAdapter.removeItemByPosition(mClickPosotion);
            mAdapter.notifyDataSetChanged();
        } else if (obj instanceof ResOrderDetailModel) {
            ResOrderDetailModel rodm = (ResOrderDetailModel) obj;
            if (rodm != null && rodm.getResponseParams() != null && rodm.getResponseParams().size() > 0) {
                // A status 2 order leaves this list once loanStatus and isPay are both 1; the
                // activity then reloads its comments list.
                if (mStatus == 2 && rodm.getResponseParams().get(0).getLoanStatus() == 1 && rodm.getResponseParams().get(0).getIsPay() == 1) {
                    mAdapter.removeItemByPosition(mItemClickPosition);
                    // Cleared so the next onResume does not fetch again; if neither condition
                    // holds it stays set and every resume fetches the order again.
                    mItemClickPosition = -1;
                    mAdapter.notifyDataSetChanged();
                    showToast(rodm.getMessage());
                    mContext.reloadOrderComments();
                } else if (mStatus == 3 && rodm.getResponseParams().get(0).getIsComments() == 1) {
                    mAdapter.removeItemByPosition(mItemClickPosition);
                    mItemClickPosition = -1;
                    mAdapter.notifyDataSetChanged();
                    showToast(rodm.getMessage());
                    mContext.reloadOrderFinished();
                }
            }
        } else if(obj instanceof ResFinanceServiceModel){
            ((MyOrderActivity)getActivity()).pay((ServiceOrderModel)   mAdapter.getItem(mClickPosotion));
        }
    }


    /**
     * Posts the user id and order id; the ResFinanceServiceModel reply leads to payment.
     */
    public void checkPrice() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("cluId", mContext.getUserId_2() + ""));
        parameters.add(new BasicNameValuePair("id", ((ServiceOrderModel) mAdapter.getItem(mClickPosotion)).getId() + ""));
        doPost(UrlUtils.getUrl("/f/v1/finance/checkservice"), R.string.exec, ResFinanceServiceModel.class, parameters);
    }

    /**
     * view1事件
     *
     * @param view
     * @param position
     */
    @Override
    public void clickView1(View view, int position) {
        // Set first because the replies to the requests below read it to find the order.
        mClickPosotion = position;
        if (mStatus == 2) {
            // With a positive pay amount the price is checked on the server before payment; zero
            // or less goes straight to onAliPaySuccess with no request. Status 3 loads the finance
            // record, and status 1 does nothing.
            if (((ServiceOrderModel) mAdapter.getItem(position)).getPayAmount() > 0) {
                checkPrice();

            } else {
                ((MyOrderActivity) getActivity()).onAliPaySuccess((ServiceOrderModel) mAdapter.getItem(position));
            }
        } else if (mStatus == 3) {
            loadFinanceDetailByid((ServiceOrderModel) mAdapter.getItem(position));
        }

    }

    /**
     * view2事件
     *
     * @param view
     * @param position
     */
    @Override
    public void clickView2(View view, int position) {
        mClickPosotion = position;
        // Status 1 loads the finance record, status 2 asks before cancelling, and status 3 opens
        // evaluation and sets mItemClickPosition so onResume checks the order afterwards.
        if (mStatus == 1) {
            loadFinanceDetailByid((ServiceOrderModel) mAdapter.getItem(position));
        } else if (mStatus == 2) {
            showDialog(position);
        } else if (mStatus == 3) {
            mItemClickPosition = position;
            Bundle b=  BundleUtils.getBundle();
            b.putString("key",JSONObject.toJSONString(mAdapter.getItem(position)));
            Forward.forward(getActivity(),b,OrderEvaluateActivity.class);

        }
    }


    public void loadFinanceDetailByid(ServiceOrderModel som) {
        // Looks up the order's finance id, not the order id.
        doGet(UrlUtils.getUrl("/f/v1/finance/findbyid") + "&id=" + som.getFinanceId(), R.string.exec, ResFinanceModel.class);
    }


    public void cancelOrder(int position) {
        ServiceOrderModel som = (ServiceOrderModel) mAdapter.getItem(position);
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("cluId", mContext.getUserId_2() + ""));
        parameters.add(new BasicNameValuePair("id", som.getId() + ""));
        doPost(UrlUtils.getUrl("/c/v1/order/cancel"), R.string.exec, CancelOrderModel.class, parameters);
    }

    /**
     * Confirm dismisses the dialog and cancels the order at the given position; the cancel button
     * or a touch outside only dismisses it.
     */
    public void showDialog(final int position) {
        final SelectDialog selectDialog = new SelectDialog(getActivity(), R.style.dialog);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
        selectDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                cancelOrder(position);
            }
        });
        selectDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });
    }

    @Override
    public void errorResponseResult(Object obj) {
        super.errorResponseResult(obj);
        // Only ResContent errors show a message; other error objects are passed to the base class
        // alone.
        if (obj instanceof ResContent) {
            ResContent rc = (ResContent) obj;
            showToast(rc.getMessage());
        }

    }
}
