/*
 * Runs a listener-supplied request off the main thread with AsyncTask and routes the result back
 * by its type. The one shared instance holds an in-flight flag, so while a request is running,
 * further requestNet calls return without doing anything. OnRequestListener shows a loading dialog
 * before the work and dismisses it afterwards. It then sends FailResponse results to onFailResult,
 * Strings to a toast and anything else to onSuccessResult.
 */
package com.test.code.net;

import android.os.AsyncTask;

import com.lorderio.bean.FailResponse;
import com.lorderio.view.CommDialogFactory;
import com.test.code.base.BaseActivity;

/**
 * 访问后台类
 */
public class HttpRequest {
    private static HttpRequest mHttpRequest;
    /**
     * Set and cleared in the task's main-thread callbacks; a call dropped while it is true gets no
     * callback at all.
     */
    private boolean isRequest = false;

    private HttpRequest() {
    }

    public static synchronized HttpRequest getInstans() {
        if (mHttpRequest == null) {
            mHttpRequest = new HttpRequest();
        }
        return mHttpRequest;
    }

    // 请求网络
    public void requestNet(OnRequestListener listener) {
        if (isRequest || listener == null) {
            return;
        }
        AsyncTask<Void, Void, Object> mAsyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                isRequest = true;
                listener.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                return listener.doInBackground();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                isRequest = false;
                listener.onPostExecute(result);
            }
        };
        mAsyncTask.execute();
    }

    // 请求回调
    public static abstract class OnRequestListener {
        public BaseActivity act;

        public OnRequestListener(BaseActivity actBase) {
            act = actBase;
        }

        // 执行请求
        public abstract Object doInBackground();

        public abstract void onSuccessResult(Object obj);

        public void onPreExecute() {
            CommDialogFactory.showLoadingDialog(act,
                    "请求中...");
        }

        public void onPostExecute(Object result) {
            CommDialogFactory.dismissLoadingDialog();
            // A null result matches neither instanceof test and reaches onSuccessResult as null. A
            // String can be raw JSON when the request was made with a null clazz, and it is then
            // shown as a toast.
            if (result instanceof FailResponse) {
                onFailResult((FailResponse) result);
            } else if (result instanceof String) {
                onStringResult((String) result);
            } else {
                onSuccessResult(result);
            }
        }

        // 返回的是字符串,异常信息显示
        public void onStringResult(String result) {
            act.showToast(result);
        }

        // 请求失败时回调
        public void onFailResult(FailResponse result) {
            act.showToast(result.message);
        }
    }

}
