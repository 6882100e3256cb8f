/*
 * Static wrapper around one shared AsyncHttpClient that handles every SDK request. Relative paths
 * are joined to the base URL set in the static block. get and both post forms start the request
 * and then, in a finally block, give SDKAspect a join point holding their arguments for logging.
 * The client is asynchronous, so logging happens once the request is handed over, not after the
 * reply. getErrorMessage turns a failed reply into a message for callers.
 */
package com.briredex.lanhou.sdk.api;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class RestClient
{
    /**
     * Public and mutable, and resolveUrl reads it on every call, so a new value takes effect for
     * the next request.
     */
    public static String baseUrl;

    /**
     * Shared by all calls, so the user agent set in the static block applies to every request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static JoinPoint.StaticPart getPointcut = null;
    private static JoinPoint.StaticPart postPointcut = null;
    private static JoinPoint.StaticPart postEntityPointcut = null;

    public static String getBaseUrl()
    {
        return baseUrl;
    }

    static {
        // The field initializers above run first in text order, so the pointcut fields are null
        // until this call fills them.
        initPointcuts();
        client.setUserAgent("Android");
        baseUrl="https://www.service.example/api/";
    }


    private static String resolveUrl(String relativeUrl)
    {
        // Any URL that contains "http" anywhere is used unchanged. For example,
        // "actives/searchActive" becomes the base URL followed by that path.
        return !relativeUrl.contains("http") ? getBaseUrl() + relativeUrl : relativeUrl;
    }

    /**
     * 从服务器返回的信息中获取错误信息
     * @param throwable
     * @param errorResponse
     * @return 错误信息
     */
    public static String getErrorMessage(Throwable throwable, JSONObject errorResponse){
        String errorMessage=null;
        try {
            // An IOException whose message mentions UnknownHostException, with no error body, maps
            // to the "network unavailable" text. If getMessage returns null, the exception thrown
            // here is caught and the method returns null.
            if (throwable instanceof IOException && throwable.getMessage().contains("UnknownHostException") && errorResponse==null) {
                errorMessage = "当前网络不可用";
            } else if (errorResponse != null) {
                // Throws if the body has no "message"; the catch below then leaves the result
                // null.
                errorMessage = errorResponse.getString("message");
            } else {
                // Neither a host failure nor an error body: a fixed "unknown error" text.
                errorMessage="未知错误";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
    {
        // Built from the raw arguments, so the log shows the relative url rather than the resolved
        // one.
        JoinPoint joinPoint = Factory.makeJP(getPointcut, null, null, new Object[]{url, params, responseHandler});
        try {
            client.get(resolveUrl(url), params, responseHandler);
        } finally {
            SDKAspect.getInstance().logRequestParams(joinPoint);
        }
    }


    /**
     * 发送带实体的POST请求
     *
     * @param url             请求地址
     * @param entity          请求实体
     * @param contentType     contentType
     * @param responseHandler 响应处理
     */
    public static void post(String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        JoinPoint joinPoint = Factory.makeJP(postEntityPointcut, null, null, new Object[]{url,entity, contentType,responseHandler});
        try {
            // Unlike the form post, the body is the given entity, sent with the given content
            // type.
            client.post(null, resolveUrl(url), entity, contentType, responseHandler);
        } finally {
            SDKAspect.getInstance().logRequestParams(joinPoint);
        }
    }


    /**
     * 使用RequestParams提交form数据的POST请求
     *
     * @param url             请求地址
     * @param params          请求参数
     * @param responseHandler 响应处理
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)  {
        JoinPoint joinPoint = Factory.makeJP(postPointcut, null, null, new Object[]{url,params,responseHandler});
        try {
            client.post(resolveUrl(url), params, responseHandler);
        } finally {
            SDKAspect.getInstance().logRequestParams(joinPoint);
        }
    }

    private static void initPointcuts()
    {
        Factory factory = new Factory("RestClient.java", RestClient.class);
        // The three static parts describe get, the form post and the entity post. Each method
        // passes its own part to makeJP, so mixing them up would log the wrong signature.
        getPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("9", "get", "com.briredex.lanhou.sdk.api.RestClient", "java.lang.String:com.loopj.android.http.RequestParams:com.loopj.android.http.AsyncHttpResponseHandler", "url:params:responseHandler", "", "void"), 32);
        postPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("9", "post", "com.briredex.lanhou.sdk.api.RestClient", "java.lang.String:com.loopj.android.http.RequestParams:com.loopj.android.http.AsyncHttpResponseHandler", "url:params:responseHandler", "", "void"), 36);
        postEntityPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("9", "post", "com.briredex.lanhou.sdk.api.RestClient", "java.lang.String:org.apache.http.HttpEntity:java.lang.String:com.loopj.android.http.ResponseHandlerInterface", "url:entity:contentType:responseHandler", "", "void"), 40);
    }
}
