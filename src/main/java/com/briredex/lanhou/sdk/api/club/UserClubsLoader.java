/*
 * Pages through the clubs related to one user, filtered by sport type, auth state and section.
 * refresh() restarts at page 1, and loadNextPage() asks for the page after the last one counted.
 * UserClubsHandler advances page when a later page arrives.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 与我相关的圈子 Tab
 */

public class UserClubsLoader {
    public long userId;
    public int tid;
    public int isAuth;
    public int page;
    public int section;
    public UserClubsCallback callback;

    Gson gson = new Gson();

    /**
     * Sends the current filter fields with the given page; the page field itself is left for
     * refresh() and the handler to set.
     */
    private void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("tid", tid);
        params.put("is_auth", isAuth);
        params.put("page", page);
        params.put("section", section);
        RestClient.get("clubs/getUserClubs", params, new UserClubsHandler(this));
    }

    public void refresh() {
        page = 1;
        loadPage(page);
    }

    public void loadNextPage() {
        loadPage(page + 1);
    }

    public interface UserClubsCallback {
        void onError(String message);
        void onRefresh(List<ClubModel> clubModels);
        void onLoadMore(List<ClubModel> clubModels);
    }
}
