/*
 * Fetches an activity's member list by a GET that carries only the activity id, and hands the
 * reply to ActivityMembersHandler. The listener's methods take the member list plus member and
 * followed counts, or a failure message.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetActiveMembersRequest {

    /**
     * 获取成员信息成功
     */
    public interface GetActiveMembersListener {
        /**
         * 获取成功
         */
        void onMembersLoaded(List<MemberModel> members, int memberCount, int followedCount);

        /**
         * 获取失败
         */
        void onMembersFailed(String message);

    }

    public GetActiveMembersListener listener;

    /**
     * Package-visible, so code in this package can reach it.
     */
    Gson gson = new Gson();

    public long aid;

    public void load() {
        RequestParams params = new RequestParams();
        params.put("aid", this.aid);

        RestClient.get("actives/getActiveMembers", params, new ActivityMembersHandler(this));
    }
}
