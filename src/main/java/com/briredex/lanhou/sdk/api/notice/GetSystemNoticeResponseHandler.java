/*
 * Handles a page of system notices: it reads the page number and the data text from the body and
 * parses the text into a SystemNoticeModel list with the owning request's Gson. Page 1 is
 * delivered as a refresh, and any other page advances the request's page counter and is delivered
 * as more items. Each override runs in try/finally around a join point made from the static
 * metadata, and finally always passes it to SDKAspect.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.briredex.lanhou.sdk.model.notice.SystemNoticeModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

// Join point metadata for the tracing aspect woven around the callbacks.
class GetSystemNoticeResponseHandler extends JsonHttpResponseHandler{private static JoinPoint.StaticPart successPointcut=null;private static JoinPoint.StaticPart failurePointcut=null;final GetSystemNoticeRequest owner;GetSystemNoticeResponseHandler(GetSystemNoticeRequest owner){this.owner=owner;}static{Factory factory=new Factory("GetSystemNoticeAPI.java",GetSystemNoticeResponseHandler.class);successPointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onSuccess","com.briredex.lanhou.sdk.api.notice.GetSystemNoticeAPI$1","int:[Lorg.apache.http.Header;:org.json.JSONObject","statusCode:headers:response","","void"),37);failurePointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onFailure","com.briredex.lanhou.sdk.api.notice.GetSystemNoticeAPI$1","int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject","statusCode:headers:throwable:errorResponse","","void"),63);}
    /**
     * A null body or one without a string message leaves message null after the exception is
     * printed. onError then receives that null.
     */
    @Override
    public void onFailure(final int statusCode, Header[] headers, Throwable throwable, JSONObject response_body) {final JoinPoint joinPoint=Factory.makeJP(failurePointcut, this, this, new Object[]{Conversions.intObject(statusCode),headers,throwable,response_body});try{super.onFailure(statusCode, headers, throwable, response_body);
        String message = null;
        try {
            message = response_body.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.owner.callback != null) {
            this.owner.callback.onError(message);
        }
    }finally{SDKAspect.getInstance().logOtherResult(joinPoint);} }

    /**
     * The base handler runs first. A missing page or data field, a parse failure, or an exception
     * thrown by either callback is caught and reported as onError(null).
     */
    @Override
    public void onSuccess(final int statusCode, Header[] headers, JSONObject response_body) {final JoinPoint joinPoint=Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode),headers,response_body});try{super.onSuccess(statusCode, headers, response_body);
        try {
            // The branch follows the page number the server returns, not the page that was asked
            // for.
            int page = response_body.getInt("page");
            String data = response_body.getString("data");
            List<SystemNoticeModel> notices = owner.gson.fromJson(data, new SystemNoticeListToken(this).getType());
            // Example: after refresh the page field is 1, and loadMore asks for page 2. If the
            // reply says page 2, the page field becomes 2, so the next loadMore asks for page 3.
            if (page == 1) {
                if (owner.callback != null) {
                    owner.callback.onRefresh(notices);
                }
            } else {
                // This adds one instead of copying the returned number, and it runs before the
                // callback, so the page still advances if onLoadMore then throws.
                owner.page++;
                if (owner.callback != null) {
                    owner.callback.onLoadMore(notices);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onError(null);
            }
        }
    }finally{SDKAspect.getInstance().logJsonResult(joinPoint);} }
}
