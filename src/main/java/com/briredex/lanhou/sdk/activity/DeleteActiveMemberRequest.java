package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class DeleteActiveMemberRequest {

    /**
     * 删除活动成员成功
     */
    public interface DeleteActiveMemberListener {
        /**
         * 删除成功
         */
        void onMemberDeleted(long activeId, long userId, String message);

        /**
         * 删除失败
         */
        void onDeleteFailure(String message);

    }

    public DeleteActiveMemberListener listener;

    public long uid;

    public long aid;

    public long memberUid;
    public String token;

    /**
     * memberUid is sent under "oid". The ids given to onMemberDeleted come from the reply, not from
     * these fields.
     */
    public void send() {
        RequestParams params = new RequestParams();
        params.put("uid", this.uid);
        params.put("aid", this.aid);
        params.put("oid", this.memberUid);
        params.put("token", this.token);

        RestClient.post("actives/deleteActiveMember", params, new DeleteActiveMemberResponseHandler(this));
    }
}
