/*
 * Shows the web page of one finance entry and lets the user book it. onCreate reads the entry from
 * the intent, and initView then sets the title and the right-hand label, configures the web view
 * and loads the entry's page URL. Tapping the right-hand area posts the entry's operator id
 * together with the user id. A success response shows the server message and closes the screen,
 * while an error response only shows the message.
 */
package com.prilator.g.client;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.ResContent;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.BaseWebview;
import com.lorderio.view.WebViewWithProgress;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebActivity extends BaseActivity
{
	private TextView mTitleView, mRightView;
	private WebViewWithProgress mYhouseWebViewWithProgress;
	private BaseWebview mWebView;
	private FinanceModel mFinanceModel;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.page_web_layout );
		// The intent must carry extras with a FinanceModel under "key", and it is read before
		// initView because initView uses it straight away.
		mFinanceModel = (FinanceModel) getIntent().getExtras().getSerializable( "key" );
		initView();
	}

	@Override
	public void initView()
	{
		findView( R.id.ll_right_layout ).setVisibility( View.VISIBLE );
		mTitleView = (TextView) findView( R.id.txt_view );
		mTitleView.setText( mFinanceModel.getName() );
		mRightView = (TextView) findView( R.id.title_txt_view );
		mRightView.setText( "预约" );
		mRightView.setTextColor( Color.parseColor( "#7E7E7E" ) );
		mYhouseWebViewWithProgress = (WebViewWithProgress) findViewById( R.id.webview );
		mWebView = mYhouseWebViewWithProgress.getYhouseWebView();
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled( true );
		ws.setAllowFileAccess( true );
		// A wide viewport combined with overview mode scales the page to fit the screen width.
		ws.setUseWideViewPort( true );
		ws.setLoadWithOverviewMode( true );
		mWebView.loadUrl( mFinanceModel.getHtml5URL() );
	}

	@Override
	public void onClick( View v )
	{
		// The base handling runs before the switch on the view id.
		super.onClick( v );
		switch (v.getId())
		{
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout:
			submit();
			break;
		default:
			break;
		}
	}

	public void submit()
	{
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Appending "" turns the numeric operator id into the string value a name-value pair
		// takes.
		parameters.add( new BasicNameValuePair( "oprId", mFinanceModel.getOprId() + "" ) );
		parameters.add( new BasicNameValuePair( "cluId", getUserId_2() ) );
		doPost( UrlUtils.getUrl( "/c/v1/office/park/save" ), R.string.exec, ResContent.class, parameters );
	}

	@Override
	public void responseResult( Object obj )
	{
		super.responseResult( obj );
		if( obj instanceof ResContent )
		{
			ResContent rc = (ResContent) obj;
			showToast( rc.getMessage() );
			// Leaves the page once the booking succeeds.
			onkeyBackInterface();
		}
	}

	@Override
	public void errorResponseResult( Object obj )
	{
		super.errorResponseResult( obj );
		if( obj instanceof ResContent )
		{
			ResContent rc = (ResContent) obj;
			// The screen stays open after an error, so the user can tap again.
			showToast( rc.getMessage() );
		}
	}

	@Override
	public void clear()
	{
		// Drops this screen's references after the base cleanup.
		super.clear();
		mYhouseWebViewWithProgress = null;
		mWebView = null;
		mFinanceModel = null;
		mTitleView = null;
		mRightView = null;
	}

	@Override
	public void onkeyBackInterface()
	{
		// Finishes the activity after the base back handling has run.
		super.onkeyBackInterface();
		finish();
	}
}
