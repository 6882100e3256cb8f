/*
 * Maps the reply to a user-remind deletion onto the owning request's callback: the id and message
 * from a success body, or the message from a failure body. Each override wraps its logic in
 * try/finally with a join point built from the static metadata and the actual arguments. finally
 * always hands that join point to SDKAspect for logging.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

// Join point metadata for the tracing aspect woven around the callbacks.
class DeleteUserRemindResponseHandler extends JsonHttpResponseHandler{private static JoinPoint.StaticPart successPointcut=null;private static JoinPoint.StaticPart failurePointcut=null;final DeleteUserRemindRequest owner;DeleteUserRemindResponseHandler(DeleteUserRemindRequest owner){this.owner=owner;}static{Factory factory=new Factory("DeleteUserRemindAPI.java",DeleteUserRemindResponseHandler.class);successPointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onSuccess","com.briredex.lanhou.sdk.api.notice.DeleteUserRemindAPI$1","int:[Lorg.apache.http.Header;:org.json.JSONObject","statusCode:headers:response","","void"),33);failurePointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onFailure","com.briredex.lanhou.sdk.api.notice.DeleteUserRemindAPI$1","int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject","statusCode:headers:throwable:errorResponse","","void"),50);}
    /**
     * If the error body is null or lacks a string message, the exception is caught and printed.
     * onError is then called with null.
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
     * Runs the base handler first. Reading both fields and calling the callback share one try, so
     * any failure among them, even inside onSuccess, ends in onError(null).
     */
    @Override
    public void onSuccess(final int statusCode, Header[] headers, JSONObject response_body) {final JoinPoint joinPoint=Factory.makeJP(successPointcut, this, this, new Object[]{Conversions.intObject(statusCode),headers,response_body});try{super.onSuccess(statusCode, headers, response_body);
        try {
            // The id is read as a long for the callback.
            long id = response_body.getLong("id");
            // A body with a valid id but no message, such as {"id":7}, throws here, and onSuccess
            // is skipped.
            String message = response_body.getString("message");
            if (owner.callback != null) {
                owner.callback.onSuccess(id, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onError(null);
            }
        }
    }finally{SDKAspect.getInstance().logJsonResult(joinPoint);} }
}
