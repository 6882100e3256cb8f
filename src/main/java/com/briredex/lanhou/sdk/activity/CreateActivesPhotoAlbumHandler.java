/*
 * Turns the server's reply to an album-creation request into one listener call. A successful reply
 * calls onSuccess with the reply's "message"; a failure calls onFailure with the error body's
 * "message", or null when there is none. Both JSON callbacks build an AspectJ join point from
 * their arguments and pass it to SDKAspect in a finally block, so the call is logged even if the
 * listener throws. The static join-point parts are built once, when the class loads, and are
 * shared by all instances.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.trace.SDKAspect;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 建立活动相册服务API
 * */
class CreateActivesPhotoAlbumHandler extends JsonHttpResponseHandler {

    final CreateActivePhotoAlbum request;

    CreateActivesPhotoAlbumHandler(CreateActivePhotoAlbum request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Built before the try so the finally block always has it; makeJP joins the shared static
        // part with this call's status code, headers and body.
        JoinPoint joinPoint = Factory.makeJP(onSuccessJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, response});
        try {
            super.onSuccess(statusCode, headers, response);

            String message = null;
            try {
                // A reply lacking "message" throws here and is caught, so the listener is still
                // told of success, with null.
                message = response.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (request.listener != null) {
                request.listener.onSuccess(message);
            }

        }finally{
            SDKAspect.getInstance().logJsonResult(joinPoint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        JoinPoint joinPoint = Factory.makeJP(onFailureJoinPoint, this, this, new Object[]{Conversions.intObject(statusCode), headers, throwable, errorResponse});
        try{
            super.onFailure(statusCode, headers, throwable, errorResponse);

            String message = null;
            try {
                // If errorResponse is null, the NullPointerException is caught by the same block,
                // leaving message null.
                message = errorResponse.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(request.listener != null){
                request.listener.onFailure(message);
            }
        }finally{
            SDKAspect.getInstance().logOtherResult(joinPoint);
        }
    }

    /**
     * No join point is made on this path, so SDKAspect gets nothing, and the base class's
     * onFailure is not called.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A body that is not JSON carries no "message", so the listener gets null.
        if (request.listener != null) {
            request.listener.onFailure(null);
        }
    }

    // AspectJ 连接点的静态信息，回调执行结束后交给 SDKAspect
    private static JoinPoint.StaticPart onSuccessJoinPoint = null;
    private static JoinPoint.StaticPart onFailureJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CreateActivesPhotoAlbumAPI.java", CreateActivesPhotoAlbumHandler.class);
        onSuccessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.briredex.lanhou.sdk.api.activity.CreateActivesPhotoAlbumAPI$1",
                "int:[Lorg.apache.http.Header;:org.json.JSONObject", "statusCode:headers:response", "", "void"), 55);
        onFailureJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.briredex.lanhou.sdk.api.activity.CreateActivesPhotoAlbumAPI$1",
                "int:[Lorg.apache.http.Header;:java.lang.Throwable:org.json.JSONObject",
                "statusCode:headers:throwable:errorResponse", "", "void"), 70);
    }
}
