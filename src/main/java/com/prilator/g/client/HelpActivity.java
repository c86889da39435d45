/*
 * Help menu in which each of four rows opens AccountantHelp. The url passed is NetConfig.IP plus a
 * fixed help path, and the title is a fixed label. The back area closes the screen.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.NetConfig;
import com.test.code.base.BaseActivity;

/**
 * 帮助界面
 * 
 */
public class HelpActivity extends BaseActivity {
    // 头部标题
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_help_layout);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.enable_help);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back_layout:
                onkeyBackInterface();
                break;
            case R.id.ll_company_reigister_view: {
                // Each case takes a bundle from BundleUtils.getBundle, fills the url and title
                // keys, and forwards to AccountantHelp. The four cases differ only in the path and
                // the title.
                Bundle bgszc = BundleUtils.getBundle();
                bgszc.putString("url", NetConfig.IP + "/about/help/agenttone/");
                bgszc.putString("title", "公司注册");
                Forward.forward(HelpActivity.this, bgszc, AccountantHelp.class);
                break;
            }
            case R.id.ll_company_accouting_view: {
                Bundle bdljz = BundleUtils.getBundle();
                bdljz.putString("url", NetConfig.IP + "/about/help/agenttwo/");
                bdljz.putString("title", "代理记账");
                Forward.forward(HelpActivity.this, bdljz, AccountantHelp.class);
                break;
            }
            case R.id.ll_company_open_view: {
                Bundle bsbkh = BundleUtils.getBundle();
                bsbkh.putString("url", NetConfig.IP + "/about/help/agentthree/");
                bsbkh.putString("title", "社保开户");
                Forward.forward(HelpActivity.this, bsbkh, AccountantHelp.class);
                break;
            }
            case R.id.ll_service_booking_view: {
                Bundle bhelp = BundleUtils.getBundle();
                bhelp.putString("url", NetConfig.IP + "/about/help/serviceinvitation/");
                bhelp.putString("title", "预约帮助");
                Forward.forward(HelpActivity.this, bhelp, AccountantHelp.class);
                break;
            }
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
