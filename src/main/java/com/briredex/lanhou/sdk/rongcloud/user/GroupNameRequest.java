/*
 * Fetches the groups of one user with a GET that sends userId as the "uid" parameter, and
 * GroupNameHandler returns the results to the callback. Set userId and callback before calling
 * fetchGroups. The Gson instance here is the one the handler uses to read the reply.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.rong.GroupModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GroupNameRequest {

    public interface GroupNameCallback{
        void onSuccess(List<GroupModel> groups, long userId);
        void onGroupNameFailure(String errorMsg);
    }
    Gson gson = new Gson();
    public GroupNameCallback callback;
    /**用户id**/
    public long userId;

    public void fetchGroups(){
        RequestParams params = new RequestParams();
        params.put("uid",this.userId);
        RestClient.get("rongcloud/getRCUserGroupNameAndHeader",params,new GroupNameHandler(this));
    }
}
