/*
 * Turns the bind-platform reply into a callback on the owning BindPlatform's listener, using
 * owner.platform to choose which JSON keys to read. Any failed read becomes
 * onBindPlatformFailure(null). Error replies pass on their message field, or null.
 */
package com.briredex.lanhou.sdk.auth;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BindPlatformResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            long uid = response.getLong("uid");
            // These stay null for a platform other than 1 or 2, so success then reports only the
            // uid; for example, platform 3 gives (uid, null, null).
            String openId = null;
            String nickName = null;
            // platform 1：微信，2：QQ
            if (owner.platform == 1) {
                openId = response.getString("wechat_openid");
                nickName = response.getString("wechat_nickname");
            } else if (owner.platform == 2) {
                openId = response.getString("qq_openid");
                nickName = response.getString("qq_nickname");
            }


            if (owner.listener != null) {
                owner.listener.onBindPlatformSuccess(uid,openId,nickName);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (owner.listener != null) {
                owner.listener.onBindPlatformFailure(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        String message = null;
        try {
            message = errorResponse.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (owner.listener != null) {
            owner.listener.onBindPlatformFailure(message);
        }
    }

    final BindPlatform owner;

    BindPlatformResponseHandler(BindPlatform owner) {
        this.owner = owner;
    }
}
