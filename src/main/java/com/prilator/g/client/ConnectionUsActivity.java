/*
 * Shows a contact page whose rows start a phone call, an email with a feedback subject, or a web
 * view. All three use the phone number, address and web address from string resources, passed to
 * Forward.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorderio.utils.Forward;
import com.test.code.base.BaseActivity;

public class ConnectionUsActivity extends BaseActivity {

    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_connection_layout);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.about_link_us);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Unknown view ids fall through to default and do nothing.
        switch (v.getId()) {
        case R.id.ll_back_layout:
            onkeyBackInterface();
            break;
        case R.id.ll_callphone:
            Forward.callPhone(ConnectionUsActivity.this,getString(R.string.phone));
            break;
        case R.id.ll_callemail:
            Forward.callEmail(ConnectionUsActivity.this,getString(R.string.email),getString(R.string.my_feedback));
            break;
        case R.id.ll_callcom:
            Forward.callWebView(ConnectionUsActivity.this,getString(R.string.com_net));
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
