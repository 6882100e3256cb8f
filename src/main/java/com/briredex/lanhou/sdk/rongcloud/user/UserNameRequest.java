/*
 * Looks up the display data for one user with a GET that sends userId as "uid". UserNameHandler
 * reads the reply with this object's Gson and reports to callback. Set userId and callback before
 * calling fetchUser.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.rong.UserModel;
import com.loopj.android.http.RequestParams;

public class UserNameRequest {

    /**用户id**/
    public long userId;

    public UserNameCallback callback;

    Gson gson = new Gson();

    public void fetchUser(){
        RequestParams params = new RequestParams();
        params.put("uid" ,this.userId);
        RestClient.get("rongcloud/getRCUserNameAndHeader",params,new UserNameHandler(this));
    }

    public interface UserNameCallback{

        void onSuccess(UserModel userModel);
        void onFailure(String errorMsg);
    }
}
