/*
 * Loads pages of user reminds by GET from notice/getUserRemind with the user id and a page number.
 * The reply is passed to a UserRemindHandler built with this request. refresh resets the page
 * field to 1, and loadMore asks for the page after the current one.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.notice.UserRemindModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetUserRemindRequest {

    public long userId;
    public int page;
    public UserRemindCallback callback;

    Gson gson = new Gson();

    public interface UserRemindCallback {

        void onRefresh(List<UserRemindModel> notices);
        void onLoadMore(List<UserRemindModel> moreNotices);
        void onError(String message);

    }

    /**
     * Only the requested number is sent. The page field itself is left unchanged here.
     */
    private void loadPage(int requestedPage) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("page", requestedPage);
        RestClient.get("notice/getUserRemind", params, new UserRemindHandler(this));
    }

    /**
     * Sets the page to 1 before loading, so a following loadMore asks for page 2 unless something
     * else changes the page field first.
     */
    public void refresh() {
        page = 1;
        loadPage(page);
    }

    // The current page only advances once the next page has been delivered.
    public void loadMore() {
        loadPage(page + 1);
    }

}
