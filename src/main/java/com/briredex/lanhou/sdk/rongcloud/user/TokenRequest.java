/*
 * Requests a chat token for userId by POSTing "uid" and "update" as form parameters, and
 * TokenHandler turns the reply into TokenCallback events. As an int field, update starts at 0.
 * Callback must be set before fetchToken for any result to be seen.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class TokenRequest {

    /***用户ID			*/
    public long userId;
    /***是否强制更新token（默认0）			*/
    public int update;

    public TokenCallback callback;

    public void fetchToken(){
        RequestParams params = new RequestParams();
        params.put("uid",this.userId);
        params.put("update",this.update);
        RestClient.post( "rongcloud/getRongCloudToken", params,new TokenHandler(this));
    }

    public interface TokenCallback{
        void onSuccess(long userId , String token);
        void onFailure(String errorMsg);

    }
}
