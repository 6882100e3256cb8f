/*
 * Loads pages of system notices by GET from notice/getSystemNotice and keeps the current page
 * number. The page number is reset by refresh and advanced by the response handler when a later
 * page is delivered. The handler uses this request's gson to build the notice list and reports it
 * through onRefresh or onLoadMore on the callback.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.notice.SystemNoticeModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetSystemNoticeRequest {

    public long userId;
    public int page;
    public SystemNoticeCallback callback;

    Gson gson = new Gson();

    public interface SystemNoticeCallback {

        void onRefresh(List<SystemNoticeModel> notices);
        void onLoadMore(List<SystemNoticeModel> moreNotices);
        void onError(String message);

    }

    /**
     * The requested page is sent as given and does not change the page field; the handler is the
     * only code shown that advances it.
     */
    private void loadPage(int requestedPage) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("page", requestedPage);
        RestClient.get("notice/getSystemNotice", params, new GetSystemNoticeResponseHandler(this));
    }

    /**
     * Resets to the first page. The reply is then delivered through onRefresh, because the handler
     * checks the page number the server returns.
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
