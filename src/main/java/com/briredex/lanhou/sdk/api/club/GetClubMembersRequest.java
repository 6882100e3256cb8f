/*
 * Fetches a club's member list with a single GET to clubs/getClubMembers. GetClubMembersHandler
 * decodes the reply with gson and reports to callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 圈子成员列表获取，创建者在首位
 */
public class GetClubMembersRequest {
    public long clubId;
    public GetClubMembersCallback callback;

    /**
     * Package-visible so that the handler can decode the reply with it.
     */
    Gson gson = new Gson();

    public void fetch() {
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        RestClient.get("clubs/getClubMembers", params, new GetClubMembersHandler(this));
    }

    public interface GetClubMembersCallback {
        void onLoaded(List<MemberModel> list);

        void onError(String msg);
    }
}
