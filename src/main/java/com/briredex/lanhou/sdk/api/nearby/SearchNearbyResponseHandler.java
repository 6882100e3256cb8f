/*
 * Converts the reply to a keyword search into callback calls on the owning NearbySearchRequest. On
 * success the body becomes a NearbySearchModel through the request's Gson, and on failure the
 * body's message is passed on. Both overrides wrap their work in try/finally around a join point
 * made from the static metadata, and finally hands it to SDKAspect. The failure path uses
 * logOtherResult and the success path uses logJsonResult.
 */
package com.briredex.lanhou.sdk.api.nearby;

import com.briredex.lanhou.sdk.model.nearby.NearbySearchModel;
import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

// Join point metadata for the tracing aspect woven around the callbacks.
class SearchNearbyResponseHandler extends JsonHttpResponseHandler{private static JoinPoint.StaticPart successPointcut=null;private static JoinPoint.StaticPart failurePointcut=null;final NearbySearchRequest owner;SearchNearbyResponseHandler(NearbySearchRequest owner){this.owner=owner;}static{Factory factory=new Factory("SearchNearbyAPI.java",SearchNearbyResponseHandler.class);successPointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onSuccess","com.briredex.lanhou.sdk.api.nearby.SearchNearbyAPI$1","int:[Lorg.apache.http.Header;:org.json.JSONObject","statusCode:headers:response","","void"),32);failurePointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onFailure","com.briredex.lanhou.sdk.api.nearby.SearchNearbyAPI$1","int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject","statusCode:headers:throwable:errorResponse","","void"),48);}
    /**
     * The message lookup is guarded on its own: a null body or a missing or non-string field is
     * printed and leaves message null. onError is still called when a callback is set.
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
     * The body is parsed before any callback runs. Only a parse failure is routed to onError. An
     * exception thrown from the success callback escapes the method after the finally block logs.
     */
    @Override
    public void onSuccess(final int statusCode, Header[] headers, JSONObject response_body) {final JoinPoint joinPoint=Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode),headers,response_body});try{super.onSuccess(statusCode, headers, response_body);
        // If parsing throws, the error goes to onError and onSuccess is not called.
        NearbySearchModel model = null;
        try {
            // For a null body, toString throws before Gson runs, and onError receives that
            // exception's message.
            model = owner.gson.fromJson(response_body.toString(), new NearbySearchModelToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            if (this.owner.callback != null) {
                this.owner.callback.onError(e.getMessage());
            }
            return;
        }
        if (this.owner.callback != null) {
            this.owner.callback.onSuccess(model);
        }
    }finally{SDKAspect.getInstance().logJsonResult(joinPoint);} }
}
