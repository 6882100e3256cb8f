/*
 * Reads the server's JSON reply to a report submission and forwards its message text to the
 * ReportAPI that sent it. ReportAPI creates one handler per submit and passes itself in, so the
 * handler can reach its callback when the HTTP client answers. Each override wraps a join point
 * built from a static descriptor, prepared once in the static initializer. The finally block hands
 * that join point to SDKAspect, so each reply is logged whether or not the callback throws.
 */
package com.briredex.lanhou.sdk.api.common;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

/**
 * @category json result parser
 */
class ReportResponseHandler extends JsonHttpResponseHandler {
    /**
     * Filled once by initPointcuts at class load; every handler instance reuses the same two
     * descriptors.
     */
    private static JoinPoint.StaticPart successJoinPoint = null;
    private static JoinPoint.StaticPart failureJoinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ReportAPI.java",
                ReportResponseHandler.class);
        successJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.common.ReportAPI$1", "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 39);
        failureJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.common.ReportAPI$1", "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject", "statusCode:headers:throwable:errorResponse", "", "void"), 53);
    }

    /**
     * Consulted only for its callback, and only when a reply arrives.
     */
    final ReportAPI reportAPI;

    ReportResponseHandler(ReportAPI _reportAPI) {
        super();
        reportAPI = _reportAPI;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(failureJoinPoint, this, this,
        new Object[]{
                org.aspectj.runtime.internal.Conversions.intObject(statusCode),headers,throwable,errorResponse
        } );
        try {
            // The library's own failure handling runs before the message is extracted.
            super.onFailure(statusCode, headers, throwable, errorResponse);
            String message = null;
            // If errorResponse is null or has no message key, the exception is caught and printed,
            // and the callback gets null.
            try {
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // With no callback set, the reply is still logged by the finally block.
            if (reportAPI.callback != null) {
                reportAPI.callback.onFailure(message);
            }
        } finally {
            // Failure replies always go to logOtherResult, even if the callback above throws.
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
      }

    /**
     * 返回结果
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(successJoinPoint, this, this,
        new Object[]{
                org.aspectj.runtime.internal.Conversions.intObject(statusCode),headers,response
        } );
        try {
            String message = null;
            try {
                // The message key is optional here too; if it is absent, onSuccess receives null.
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (reportAPI.callback != null) {
                reportAPI.callback.onSuccess(message);
            }
        } finally {
            // Success replies go to logJsonResult from finally, after the callback returns or
            // throws.
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
     }
}
