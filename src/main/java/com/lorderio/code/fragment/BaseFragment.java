/*
 * Base fragment that runs HTTP requests in AsyncTasks and routes their parsed results back to
 * overridable handlers. doGet and doPost first check connectivity, call BussinessNetEngine on a
 * background thread and pass the result to operResponse on the UI thread. operResponse calls
 * responseResult on success and errorResponseResult otherwise. A token-expiry status saves the
 * URL, class and parameters in fields and fetches a new token from /oauth2/token. In operToken the
 * new token is stored in the application's SystemBean and the saved request is resent, with isExc
 * guarding against a second refresh.
 */
package com.lorderio.code.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.prilator.g.client.LordeRioApplication;
import com.prilator.g.client.R;
import com.lorderio.bean.ResAuthorizeModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResTokenModel;
import com.lorderio.bean.SystemBean;
import com.lorderio.utils.Constants;
import com.lorderio.utils.NetUtils;
import com.lorderio.utils.ToastUtil;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.CommDialogFactory;
import com.test.code.net.BussinessNetEngine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseFragment extends Fragment {

    /**
     * Set true in operToken right before a resend, and cleared by operResponse on success or
     * error.
     */
    boolean isExc = false;

    /**
     * 检测网络
     */
    public boolean checkNetwork() {
        boolean connected = false;
        // When offline, a toast is shown and false is returned; doGet and doPost then start
        // nothing, so no response handler runs at all.
        if (!NetUtils.checkNetwork(getActivity())) {
            ToastUtil.getInstance().show(getActivity(),
                    getString(R.string.check_net),
                    0);
        } else {
            connected = true;
        }
        return connected;
    }

    public void onRequestDetailBefor(Integer strId) {
        // Only positive ids show the loading dialog; callers passing -1 skip it.
        if (strId > 0) {
            CommDialogFactory.showLoadingDialog(getActivity(),
                    this.getResources().getString(
                            strId));
        }
    }

    public void doPost(final String url,
            final Integer strid, final Class<?> clazz,
            final List<NameValuePair> parameters) {
        if (checkNetwork()) {
            new AsyncTask<Void, Void, Object>() {

                @Override
                protected void onPreExecute() {
                    if (strid != null && strid > 0) {
                        onRequestDetailBefor(strid);
                    }
                }

                @Override
                protected Object doInBackground(Void... params) {
                    // Runs off the UI thread; the result, possibly null, goes to operResponse in
                    // onPostExecute on the UI thread.
                    return BussinessNetEngine.basePOSTRequest(url,
                            parameters, clazz);
                }

                @Override
                protected void onPostExecute(Object result) {
                    // 解析Response
                    operResponse(Constants.http_request_type_doPost,result,url,clazz,parameters);
                }
            }.execute();
        }
    }
    
    
    /**
     * Status 200 or 1 counts as success. The token-expiry status stores the request and refreshes
     * the token, once: a resend that expires too is an error. Every other status, and a null
     * result, goes to errorResponseResult.
     */
    public void operResponse(int type,Object result,String url,Class<?> clazz
    		,List<NameValuePair> parameter){
    	ResContent rc = null;
        if (result != null) {
			try{
				 // A result that is not a ResContent throws ClassCastException here and reaches
				 // the catch with rc still null.
				 rc  = (ResContent) result;
				int resStatus = rc.getStatus();
				if(resStatus == Constants.success_status ||resStatus == 1){
					// rc is cleared first, so an exception thrown inside a subclass's
					// responseResult reaches errorResponseResult as null.
					rc = null;
					isExc = false;
					responseResult(result);
				}else if(resStatus == Constants.app_msg_status_100008 && !isExc){
					// 保存请求,刷新token后重发
					tempUrl = url;
					tempClass = clazz;
					tempParameters = parameter;
					// type is carried through so that operToken knows whether to resend with doGet
					// or doPost.
					getToken(type);
				}else{
					isExc = false;
					errorResponseResult(rc);
				}
			}catch(Exception e){
				e.printStackTrace();
				errorResponseResult(rc);
			    CommDialogFactory.dismissLoadingDialog();
			}
		}else{
			errorResponseResult(null);
		}
    }
    
    /**
     * The default handler only closes the loading dialog; it receives the failing ResContent, or
     * null for a missing or unreadable result.
     */
    public void errorResponseResult(Object obj){
    	 CommDialogFactory.dismissLoadingDialog();
    }

    /**
     * The saved request replayed after a token refresh. There is one set per fragment, so a second
     * expiry before the first refresh finishes overwrites it.
     */
    private Class tempClass;
	private Integer tempStrId;
	private String tempUrl = "";
	List<NameValuePair> tempParameters;
    /**
     * synchronized covers only starting the AsyncTask; the token result arrives later in
     * operToken, outside this lock.
     */
    public synchronized void getToken(final int type){
		 if(checkNetwork()){
			    AsyncTask<Void,Void,Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			    	@Override
			    	protected void onPreExecute() {
			    		
			    	}
			    	@Override
			    	protected Object doInBackground(Void... params) {
					    return BussinessNetEngine.basePOSTRequest(UrlUtils.getUrl("/oauth2/token")
					    		, getTokenUrl(), ResTokenModel.class);
					 }
					 @Override
					 protected void onPostExecute(Object result) {
					       // 解析Response
						  operToken(result,type);	 
					 }
			    };
			    asyncTask.execute();
		    }
	}
	
	
	/**
	 * Form fields for the token POST, using the authorization code currently held in the
	 * application's SystemBean.
	 */
	public List<NameValuePair> getTokenUrl(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_id",Constants.client_id));
		params.add(new BasicNameValuePair("client_secret",Constants.client_secret));
		params.add(new BasicNameValuePair("grant_type",Constants.grant_type));
		params.add(new BasicNameValuePair("code",LordeRioApplication.getInstance().getSystemBean().getAuthorizeCode()));
		params.add(new BasicNameValuePair("redirect_uri",Constants.redirect_uri));
		return params;
		
	}
	
	private void operToken(Object result,int type) {
		// A null or non-ResTokenModel result is ignored; a status other than 1 only shows the
		// server message.
		if( result instanceof ResTokenModel){
			ResTokenModel rtm = (ResTokenModel)result;
			if(rtm.getStatus() == 1){
				SystemBean sb = LordeRioApplication.getInstance().getSystemBean();
				sb.setToken(rtm.getToken());
				LordeRioApplication.getInstance().setSystemBean(sb);
				isExc = true;
				if(type == Constants.http_request_type_doGet){
					// The saved URL passes through UrlUtils.setToken before the resend, and -1
					// suppresses the loading dialog.
					tempUrl = UrlUtils.setToken(tempUrl);
					doGet(tempUrl,-1,tempClass);
				}else if(type == Constants.http_request_type_doPost){
					tempUrl = UrlUtils.setToken(tempUrl);
					doPost(tempUrl, -1, tempClass, tempParameters);
				}else if(type == Constants.code_error){
					getAuthorizeCode(type);
				}
				
			}else{
				showToast(rtm.getMessage());
			}
		}
		
	}
    
	
    public synchronized void getAuthorizeCode(final int type) {
		 if(checkNetwork()){
			    AsyncTask<Void,Void,Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			    	@Override
			    	protected void onPreExecute() {}
					 @Override
					 protected Object doInBackground(Void... params) {
					    return BussinessNetEngine.baseGETRequest(getAuthorizeCodeUrl(), ResAuthorizeModel.class);
					 }
	
					 @Override
					 protected void onPostExecute(Object result) {
					       // 解析Response
						  operAuthorizeCode(result,type);	 
					 }
			    };
			    asyncTask.execute();
		    }
	}
    
	private void operAuthorizeCode(Object result,int type) {
		// On status 1 the new code is stored before getToken runs, because getTokenUrl reads it
		// from SystemBean.
		if( result instanceof ResAuthorizeModel){
			ResAuthorizeModel ram = (ResAuthorizeModel)result;
			if(ram.getStatus() == 1){
				SystemBean sb = LordeRioApplication.getInstance().getSystemBean();
				sb.setAuthorizeCode(ram.getCode());
				LordeRioApplication.getInstance().setSystemBean(sb);
				getToken(type);
			}else{
				showToast(ram.getMessage());
			}
		}
	}
	
	public String getAuthorizeCodeUrl(){
		// The query pieces start with &, so they are appended straight onto the UrlUtils.getUrl
		// result.
		String url = UrlUtils.getUrl("/oauth2/authorize") + "&client_id=" + Constants.client_id+"&response_type=code";
		return url;
		
	}

    /**
     * AllEventsFragment calls this first in its override, which closes any loading dialog before
     * the data is used.
     */
    public void responseResult(Object obj) {
        CommDialogFactory.dismissLoadingDialog();
    }

    public void showToast(String str) {
        ToastUtil.getInstance().show(getActivity(), str,
                0);
    }

    public void doGet(final String url, final Integer strid,
            final Class<?> clazz) {
        if (checkNetwork()) {
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected void onPreExecute() {
                    if (strid != null && strid > 0) {
                        onRequestDetailBefor(strid);
                    }
                }

                @Override
                protected Object doInBackground(Void... params) {
                    return BussinessNetEngine.baseGETRequest(url, clazz);
                }

                // GET requests carry no form parameters, so null is saved as the parameters for a
                // possible resend.
                @Override
                protected void onPostExecute(Object result) {
                    // 解析Response
                   operResponse(Constants.http_request_type_doGet,result,url,clazz,null);
                }
            }.execute();
        }
    }

}
