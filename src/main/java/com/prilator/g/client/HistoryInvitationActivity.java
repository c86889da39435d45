/*
 * Shows the user's past invitations as a paged list. onCreate requests page 1, and each reply that
 * brings rows appends them and moves mPage on. A pull-up asks for the next page until pageCount is
 * passed. Tapping a row opens the detail screen with that InvitationModel.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.HistoryInvitationAdapter;
import com.lorderio.bean.InvitationModel;
import com.lorderio.bean.ResInvitaionModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

/**
 * 历史预约
 * 
 */
public class HistoryInvitationActivity extends BaseActivity {
    private TextView mTitleView;
    private PullToRefreshListView mPullRefreshListView;
    private HistoryInvitationAdapter mHistoryInvitationAdapter;
    
    /**
     * The next page to request; it starts at 1 and rises only after a reply brings at least one
     * row.
     */
    private int mPage = 1;
    /**
     * The total page count, overwritten by every reply, including empty ones.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_history_invitation_layout);
        initView();
        load(mPage);
    }

    @Override
    public void initView() {
        super.initView();

        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.my_invitation_release);
        
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mPullRefreshListView.getRefreshableView().setDividerHeight(0);
        // With the mode set to DISABLED, the pull listener below fires only if the mode is changed
        // elsewhere.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example with pageCount 3: after page 3 arrives mPage is 4, so a pull-up only
                // redraws and stops the refresh indicator instead of loading.
                if (mPage <= pageCount) {
                    load(mPage);
                } else {
                    mHistoryInvitationAdapter.notifyDataSetChanged();
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
        setListViewListener();
    }

    public void setListViewListener() {
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = BundleUtils.getBundle();
                // Like the coupon list, the reported position is one above the adapter index, so
                // position 1 opens adapter item 0.
                b.putSerializable("invi", (InvitationModel) mHistoryInvitationAdapter.getItem(position-1));
                Forward.forward(HistoryInvitationActivity.this, b,
                        HistoryInvitationManageDetailAct.class);
            }
        }); 
    }

    /**
     * 加载预约列表数据
     */
    public void load(int page) {
        doGet(UrlUtils.getUrl("/c/v1/quick/invitation/historylist") + "&cluId=" + getUserId_2() + "&page=" + page, R.string.exec, ResInvitaionModel.class);
    }

    @Override
    public void responseResult(Object obj) {
        super.responseResult(obj);
        if (obj instanceof ResInvitaionModel) {
            ResInvitaionModel rim = (ResInvitaionModel) obj;
            pageCount = rim.getPageCount();
            if (rim.getResponseParams() != null) {
                // An empty or null page leaves mPage unchanged, so the next pull-up asks for the
                // same page again.
                if (rim.getResponseParams().size() > 0) {
                    if (mHistoryInvitationAdapter == null) {
                        mHistoryInvitationAdapter = new HistoryInvitationAdapter(this, rim.getResponseParams());
                        mPullRefreshListView.getRefreshableView().setAdapter(mHistoryInvitationAdapter);
                    } else {
                        mHistoryInvitationAdapter.addData(rim.getResponseParams());
                    }
                    mPage++;
                }
            }
            // 首次返回空列表时尚未创建适配器
            if (mHistoryInvitationAdapter != null) {
                mHistoryInvitationAdapter.notifyDataSetChanged();
            }
            // The refresh indicator is stopped for every reply of this type, whether or not it
            // brought rows.
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back_layout:
                onkeyBackInterface();
                break;
        }
    }

    @Override
    public void onkeyBackInterface() {
        super.onkeyBackInterface();
        this.finish();
    }

    @Override
    public void clear() {
        super.clear();
    }
}
