/*
 * Turns request results into parsed beans, lists or message strings for callers. Every public
 * overload funnels into one of two full methods. These fetch a ResponsWarpper through RequestType
 * and pass it to onRequestFinish, which picks the returned type from the wrapped status and from
 * the clazz and parseType arguments. Callers must check the runtime type: a list or bean for
 * success, a FailResponse for a server-reported failure, and a String holding either a message or
 * raw JSON.
 */
package com.test.code.net;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lorderio.bean.FailResponse;
import com.lorderio.view.ProgressUpdate;
import com.test.code.constans.ConstantValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BussinessNetEngine {
    public static SharedPreferences login_sp;
    /**
     * Compared with the wrapper's status; any status other than these two returns its value
     * unchanged.
     */
    public static final int CODE_OK = 200;
    public static final int CODE_FAIL = 201;
    /**
     * Only PARSE_ARRAY is tested, so every other parseType value, not just PARSE_OBJECT, is parsed
     * as a single object.
     */
    public static final int PARSE_ARRAY = 0;
    public static final int PARSE_OBJECT = 1;

    /**
     * A String result is either message text or raw JSON, the latter when clazz is null. Status
     * 201 yields a FailResponse; otherwise the parsed bean or list is returned.
     */
    private static Object onRequestFinish(ResponsWarpper rw, Class<?> clazz, int parseType) {
        Object obj = null;
        if (rw.status == CODE_OK) {
            String json = rw.value;
            try {
                if (parseType == PARSE_ARRAY) {
                    if (clazz != null) {
                        ArrayList<?> aobj = (ArrayList<?>) JSON.parseArray(json, clazz);
                        // An empty JSON array parses to an empty list, which is replaced by the
                        // DATA_NULL text, so this method never returns an empty list.
                        if (aobj != null && aobj.size() > 0) {
                            obj = aobj;
                        } else {
                            return ConstantValue.DATA_NULL;
                        }
                    } else {
                        obj = json;
                    }
                } else {
                    if (clazz != null) {
                        Object oobj = JSON.parseObject(json, clazz);
                        if (oobj != null) {
                            obj = oobj;
                        } else {
                            return ConstantValue.DATA_NULL;
                        }
                    } else {
                        obj = json;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures on status 200 return the unbracketed JSON_NULL, whereas failures
                // on 201 below return the bracketed JSON_FAIL_NULL.
                obj = ConstantValue.JSON_NULL;
            }
        } else if (rw.status == CODE_FAIL) {
            try {
                FailResponse mFailResponse = JSON.parseObject(rw.value, FailResponse.class);
                if (mFailResponse != null) {
                    obj = mFailResponse;
                } else {
                    // A body that parses to null, e.g. the text null, gives JSON_FAIL_NULL
                    // followed by that raw text.
                    obj = ConstantValue.JSON_FAIL_NULL + rw.value;
                }
            } catch (Exception e) {
                e.printStackTrace();
                obj = ConstantValue.JSON_FAIL_NULL;
            }
        } else {
            // Other statuses pass the wrapper's text through unchanged as a String.
            obj = rw.value;
        }
        return obj;
    }

    public static Object baseGETRequest(String url, String headerValue, ProgressUpdate progress, int timeOut, Class<?> clazz, int parseType) {
        ResponsWarpper rw = RequestType.sendGetRequest(url, headerValue, progress, timeOut);
        return onRequestFinish(rw, clazz, parseType);
    }

    public static Object baseGETRequest(String url, String headerValue, ProgressUpdate progress, Class<?> clazz, int parseType) {
        // Each shorter overload fills in one default and delegates onward: first the HTTP_TIMEOUT
        // timeout, then no progress listener, then an empty header value, then PARSE_OBJECT.
        return baseGETRequest(url, headerValue, progress, ConstantValue.HTTP_TIMEOUT, clazz, parseType);
    }

    public static Object baseGETRequest(String url, String headerValue, Class<?> clazz, int parseType) {
        return baseGETRequest(url, headerValue, null, clazz, parseType);
    }

    public static Object baseGETRequest(String url, Class<?> clazz, int parseType) {
        return baseGETRequest(url, "", clazz, parseType);
    }

    public static Object baseGETRequest(String url, Class<?> clazz) {
        return baseGETRequest(url, clazz, PARSE_OBJECT);
    }

    public static Object basePOSTRequest(String url, String headerValue, List<NameValuePair> parameters, ProgressUpdate progress, int timeOut, Class<?> clazz, int parseType) {
        ResponsWarpper rw = RequestType.sendPostRequest(url, headerValue, parameters, progress, timeOut);
        return onRequestFinish(rw, clazz, parseType);
    }

    public static Object basePOSTRequest(String url, String headerValue, List<NameValuePair> parameters, ProgressUpdate progress, Class<?> clazz, int parseType) {
        return basePOSTRequest(url, headerValue, parameters, progress, ConstantValue.HTTP_TIMEOUT, clazz, parseType);
    }

    public static Object basePOSTRequest(String url, String headerValue, List<NameValuePair> parameters, Class<?> clazz, int parseType) {
        return basePOSTRequest(url, headerValue, parameters, null, clazz, parseType);
    }

    public static Object basePOSTRequest(String url, List<NameValuePair> parameters, Class<?> clazz, int parseType) {
        // The POST chain passes null for the header where the GET chain passes "".
        return basePOSTRequest(url, null, parameters, clazz, parseType);
    }

    public static Object basePOSTRequest(String url, List<NameValuePair> parameters, Class<?> clazz) {
        return basePOSTRequest(url, parameters, clazz, PARSE_OBJECT);
    }

    public static void baseGetAsyncRequest(final String url) {
        // Each call starts its own thread, so the method returns at once and can be called from
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                // clazz is null, so the body is returned unparsed and then discarded.
                baseGETRequest(url, null);
            }
        }.start();
    }
}
