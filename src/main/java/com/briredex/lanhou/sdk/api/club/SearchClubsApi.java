/*
 * Searches clubs by keyword one page at a time. Each request sends keyword and page by GET to
 * clubs/searchClubs, with a SearchClubsHandler that passes the results to listener.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class SearchClubsApi {
    /**
     * Only refresh sets this directly; loadNextPage reads it, and the handler adds one for each
     * reply whose page is not 1.
     */
    public int page;
    public String keyword;
    public SearchClubsListener listener;

    public interface SearchClubsListener{
        void onClubsLoaded(List<ClubModel> clubs);
        void onError(String error);
    }

    Gson gson = new Gson();

    public void refresh(){
        page = 1;
        loadPage(page);
    }

    /**
     * Unlike refresh, this leaves page unchanged. The handler adds one when any page other than 1
     * returns, so loadPage(4) from page 1 leaves page at 2.
     */
    public void loadPage(final int pageToLoad){
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", pageToLoad);
        RestClient.get("clubs/searchClubs", params, new SearchClubsHandler(this));
    }

    public void loadNextPage(){
        loadPage(page+1);
    }
}
