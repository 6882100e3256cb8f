/*
 * Fetches, in one request, the friends of userId who are not in clubId. load() sends both ids to
 * clubs/getFriendNotInClubMember, and FriendNotInClubHandler delivers the list to the callback.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class FriendNotInClubLoader {
    public long userId;
    public long clubId;
    public FriendListCallback callback;

    /**
     * Shared with the handler, which deserializes the friend array with it.
     */
    Gson gson = new Gson();

    public void load() {
        // 获取群中没有的好友
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("cid", clubId);
        RestClient.get("clubs/getFriendNotInClubMember", params, new FriendNotInClubHandler(this));
    }

    public interface FriendListCallback {
        void onLoaded(List<FriendModel> friendModels);
        void onError(String msg);
    }
}
