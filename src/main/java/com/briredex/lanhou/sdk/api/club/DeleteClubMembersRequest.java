/*
 * Posts the club, operator and member ids with the token to clubs/deleteClubMembers.
 * DeleteClubMembersHandler passes the outcome to callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 删除圈子成员，参数名与 actives/deleteActiveMember 相同
 */
public class DeleteClubMembersRequest {
    public long clubId;
    public long memberId;
    public long operatorId;
    public String token;
    public DeleteClubMembersCallback callback;

    public void execute() {
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        // The acting user goes under "uid" and the member being removed under "oid", not the other
        // way round.
        params.put("uid", operatorId);
        params.put("oid", memberId);
        params.put("token", token);
        RestClient.post("clubs/deleteClubMembers", params, new DeleteClubMembersHandler(this));
    }

    public interface DeleteClubMembersCallback {
        void onSuccess(long cid, long memberId, String msg);

        void onFailure(String msg);
    }
}
