/*
 * Lets the user type feedback and send it, or phone a support number instead. The title bar's
 * right-hand action checks the text and posts it together with the user id. A ResContent reply
 * shows the server's message and closes the screen, and any other result shows an error toast.
 */
package com.prilator.g.client;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorderio.bean.ResContent;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈页面
 * 
 */
public class FeedbackActivity extends BaseActivity {
    private TextView mTitleView;
    private TextView mRightView;
    /**
     * Holds the feedback text that checkFeedback measures and posts.
     */
    private EditText et_txt_feedback_view; //内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_feedback_layout);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView = (TextView) findView(R.id.txt_view);
        mTitleView.setText(R.string.about_feedback);
        et_txt_feedback_view = (EditText) findView(R.id.et_txt_feedback_view);

        // The right-hand title area is hidden by default in the layout and is shown here as the
        // grey submit action.
        findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
        mRightView = (TextView) findView(R.id.title_txt_view);
        mRightView.setTextColor(Color.parseColor("#7E7E7E"));
        mRightView.setText(R.string.submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back_layout:
                onkeyBackInterface();
                break;
            case R.id.ll_right_layout:
                checkFeedback();
                break;
            case R.id.btn_callphone:
                Forward.callPhone(this, getString(R.string.phone));
                break;
        }
    }

    /**
     * 校验并提交反馈
     */
    public void checkFeedback() {
        // The trimmed text must be 1 to 200 characters long: text made only of spaces is rejected,
        // and 201 characters are rejected too. The posted content is the raw text, with any
        // surrounding spaces.
        if (et_txt_feedback_view.getText().toString().trim().length() > 0 
                && et_txt_feedback_view.getText().toString().trim().length() <= 200) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("content", et_txt_feedback_view.getText()
                    .toString()));
            parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
            doPost(UrlUtils.getUrl("/c/v1/feedback/save"), R.string.exec, ResContent.class,
                    parameters);
        } else {
            showToast(R.string.inpout_character_feedback_warning);
        }
    }

    @Override
    public void responseResult(Object obj) {
        super.responseResult(obj);
        // super.responseResult runs first, and then every result that is not a ResContent falls
        // through to the error toast.
        if (obj instanceof ResContent) {
            ResContent prm = (ResContent) obj;
            showToast(prm.getMessage());
            onkeyBackInterface();
        } else {
            showToast(R.string.submit_data_error);
        }

    }

    @Override
    public void clear() {
        super.clear();
        // 销毁头部标题
        mTitleView = null;
        et_txt_feedback_view = null;
    }

    @Override
    public void onkeyBackInterface() {
        super.onkeyBackInterface();
        this.finish();
    }
}
