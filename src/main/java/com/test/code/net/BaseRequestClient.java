/*
 * Runs blocking HTTP GET and POST calls through Apache HttpClient and turns each outcome into
 * either the response body string or an exception whose message is short user-facing text. Both
 * request methods follow the same path: build a new client with the given timeout, parse the URL,
 * add the optional auth_token header and the Accept header, execute, then map the status code. GET
 * first appends the device query parameters from DevicesInfo, while POST sends the caller's list
 * as a UTF-8 form body. No client or state is kept between calls.
 */
package com.test.code.net;

import android.text.TextUtils;

import com.prilator.g.client.LordeRioApplication;
import com.lorderio.utils.CommUtil;
import com.lorderio.utils.StreamTools;
import com.lorderio.view.ProgressUpdate;
import com.test.code.constans.ConstantValue;
import com.test.code.engine.DevicesInfo;
import com.test.code.exception.FailReqException;
import com.test.code.exception.NetReqException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * 通用网络访问方法
 *
 */
public class BaseRequestClient {
    private static final int REQUEST_OK = 200;
    private static final int REQUEST_FAIL = 500;
    private static final String CHARSET_UTF8 = HTTP.UTF_8;
    /**
     * 网络访问令牌
     */
    private static final String TOKEN = "auth_token";
    private static final String REQUEST_TIMEOUT = "请求超时";
    private static final String NO_CONNECTION = "没有网络！";
    private static final String NET_EXCEPTION = "网络请求异常";
    private static final String URL_EXCEPTION = "URL请求参数异常";

    /**
     * Builds a new client on every call and uses the same value, in milliseconds, for both the
     * connect timeout and the socket read timeout, so a 15000 limit applies separately to
     * connecting and to each wait for incoming data.
     */
    public static DefaultHttpClient getDefaultHttpClient(final int timeOut) {
        final DefaultHttpClient mHttpClient = new DefaultHttpClient();
        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
        return mHttpClient;
    }

    /**
     * GET请求
     *
     * @param url     请求的地址
     * @param ptoken  请求头部需要添加的auth_token字段,没有时请传null，可以为null
     * @param update  监听http文件下载和上传进度的，可以为null
     * @param timeOut 自定义超时时间,默认时传0
     * @return 返回的报文
     * @throws ClientProtocolException
     * @throws NetReqException         网络请求异常
     * @throws FailReqException        请求错误但有异常信息返回
     * @throws IllegalStateException
     * @throws IOException             请求超时
     * @throws Exception               URL请求参数异常
     */
    public static String GETHttpRequest(String url, final String ptoken, final ProgressUpdate update, int timeOut)
            throws ClientProtocolException, IllegalStateException, NetReqException, FailReqException,
            IOException, Exception {
        HttpResponse response = null;
        // 初始化httpclient
        DefaultHttpClient mHttpClient;
        // A timeOut of 0 selects the 15-second HTTP_TIMEOUT default; any other value, including a
        // negative one, goes to the client unchanged.
        if (timeOut == 0) {
            mHttpClient = getDefaultHttpClient(ConstantValue.HTTP_TIMEOUT);
        } else {
            mHttpClient = getDefaultHttpClient(timeOut);
        }
        // 设置http的get请求的URI和添加通用参数
        url += DevicesInfo.getDevicesParameter(url);
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new Exception(URL_EXCEPTION);// -------------------------------------URL请求参数异常
        }
        HttpGet httpGet = new HttpGet(uri);
        // 添加认证token
        if (!TextUtils.isEmpty(ptoken)) {
            // Passing null or "" as ptoken both omit the header.
            httpGet.addHeader(TOKEN, ptoken);
        }
        // 设置请求json标头
        httpGet.addHeader("Accept", "application/json");
        // 执行请求并获得返回
        try {
            // ClientProtocolException and ConnectTimeoutException are both IOException subtypes,
            // so they are caught before the general clause, which would otherwise absorb them. A
            // read timeout set by SO_TIMEOUT is not a ConnectTimeoutException, so it lands in the
            // IOException branch rather than reporting REQUEST_TIMEOUT. Each branch rethrows with
            // a fixed message and drops the original cause.
            response = mHttpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            throw new ClientProtocolException(NET_EXCEPTION);// -------------------------网络请求异常
        } catch (ConnectTimeoutException e) {
            throw new IOException(REQUEST_TIMEOUT);// ------------------------------请求超时
        } catch (IOException e1) {
            // 网络异常还是连接异常
            if (!CommUtil.checkNetwork(LordeRioApplication.getInstance())) {
                // Reached when CommUtil reports no network on the device; with a network present,
                // the failure is reported as the backend being unreachable.
                throw new IOException(NO_CONNECTION);// -----------------------无网络
            } else {
                throw new IOException(ConstantValue.IO_EXCEPTION);// ------------与后台连接失败
            }
        }
        // 处理返回值,返回参数报文
        int statusCode = response.getStatusLine().getStatusCode();
        // Only 200 yields a result. A 500 with an entity becomes FailReqException holding the body
        // text. A 500 without an entity has no break or throw, so it falls through to default and,
        // like a 404, becomes NetReqException with the code as text, e.g. "500".
        switch (statusCode) {
            case REQUEST_OK:
                final InputStream is = response.getEntity().getContent();
                String result;
                if (update != null) {
                    // getContentLength is the declared body size and is -1 when the server states
                    // none, e.g. with chunked transfer, so the progress reader can receive -1 as
                    // its total.
                    final long sum = response.getEntity().getContentLength();
                    result = StreamTools.readInputStream(sum, is, update);
                } else {
                    result = StreamTools.readInputStream(is);
                }
                is.close();
                return result;
            case REQUEST_FAIL:
                if (response.getEntity() != null) {
                    final InputStream is1 = response.getEntity().getContent();
                    final String failMsg = StreamTools.readInputStream(is1);
                    throw new FailReqException(failMsg);// --------------------含有错误返回信息
                }
            default:
                throw new NetReqException(String.valueOf(statusCode));// ------网络请求异常
        }
    }

    /**
     * 发送POST请求
     *
     * @param url        请求的地址
     * @param ptoken     请求头部需要添加的auth_token字段,没有时请传null，可以为null
     * @param parameters 请求的参数列表
     * @param update     监听http文件下载和上传进度的，可以为null
     * @param timeOut    自定义超时时间,默认时传0
     * @return 返回的报文
     * @throws UnsupportedEncodingException
     * @throws ClientProtocolException
     * @throws NetReqException              网络请求异常
     * @throws FailReqException             请求错误但有异常信息返回
     * @throws IOException                  请求超时
     * @throws Exception                    URL请求参数异常
     */
    public static String POSTHttpRequest(String url, final String ptoken,
                                         final List<NameValuePair> parameters, final ProgressUpdate update,
                                         final int timeOut) throws UnsupportedEncodingException,
            ClientProtocolException, NetReqException, FailReqException, IOException, Exception {
        HttpResponse response = null;
        // 初始化httpclient
        DefaultHttpClient mHttpClient;
        if (timeOut == 0) {
            mHttpClient = getDefaultHttpClient(ConstantValue.HTTP_TIMEOUT);
        } else {
            mHttpClient = getDefaultHttpClient(timeOut);
        }
        // 设置http的post请求的URI
        URI uri;
        // Unlike GET, the URL is used exactly as given, with no device parameters added.
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new Exception(URL_EXCEPTION);// -------------------------------------URL请求参数异常
        }
        HttpPost httpPost = new HttpPost(uri);
        // 添加认证token
        if (!TextUtils.isEmpty(ptoken)) {
            httpPost.addHeader(TOKEN, ptoken);
        }
        // 添加请求参数
        final HttpEntity entity = new UrlEncodedFormEntity(parameters, CHARSET_UTF8);
        // The list is form-encoded in UTF-8 with Content-Type application/x-www-form-urlencoded,
        // so a pair name / "a b" is sent as name=a+b; an empty list sends an empty body.
        httpPost.setEntity(entity);
        // 设置请求json标头
        httpPost.addHeader("Accept", "application/json");
        // 执行请求并获得返回
        try {
            // Failures are mapped exactly as in GET, with the same messages and the same network
            // check.
            response = mHttpClient.execute(httpPost);
        } catch (ClientProtocolException e) {
            throw new ClientProtocolException(NET_EXCEPTION);// -------------------------网络请求异常
        } catch (ConnectTimeoutException e) {
            throw new IOException(REQUEST_TIMEOUT);// ------------------------------请求超时
        } catch (IOException e1) {
            // 网络异常还是连接异常
            if (!CommUtil.checkNetwork(LordeRioApplication.getInstance())) {
                throw new IOException(NO_CONNECTION);// -----------------------无网络
            } else {
                throw new IOException(ConstantValue.IO_EXCEPTION);// ------------与后台连接失败
            }
        }
        // 处理返回值,返回参数报文
        int statusCode = response.getStatusLine().getStatusCode();
        // Status handling mirrors GET: 200 returns the body, a 500 with an entity throws
        // FailReqException, and anything else, including a 500 without an entity, throws
        // NetReqException.
        switch (statusCode) {
            case REQUEST_OK:
                final InputStream is = response.getEntity().getContent();
                String result;
                if (update != null) {
                    final long sum = response.getEntity().getContentLength();
                    result = StreamTools.readInputStream(sum, is, update);
                } else {
                    result = StreamTools.readInputStream(is);
                }
                is.close();
                return result;
            case REQUEST_FAIL:
                if (response.getEntity() != null) {
                    final InputStream is1 = response.getEntity().getContent();
                    final String failMsg = StreamTools.readInputStream(is1);
                    throw new FailReqException(failMsg);// --------------------含有错误返回信息
                }
            default:
                throw new NetReqException(String.valueOf(statusCode));// ------网络请求异常
        }
    }
}
