/*
 * Pages through a club's join requests. refresh asks for page 1 and loadNextPage for the page
 * after the current one. Each sends uid, cid, page and token by GET to
 * clubs/requestJoinClubDetail, and RequestJoinClubDetailHandler delivers the result to listener.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class RequestJoinClubDetailApi {

    public interface RequestJoinClubDetailListener{
        void onFirstPageLoaded(List<RequestJoinModel> user);
        void onNextPageLoaded(List<RequestJoinModel> user);
        void onError(String error);
    }

    /**
     * loadNextPage does not advance this; the handler adds one when a reply for a page other than
     * 1 arrives. So two quick loadNextPage calls from page 1 both ask for page 2.
     */
    public int page;
    public long userId;
    public long clubId;
    public String token;
    public RequestJoinClubDetailListener listener;

    Gson gson = new Gson();

    public void refresh(){
        page = 1;
        loadPage(page);
    }

    public void loadNextPage(){
        loadPage(page+1);
    }

    //
    //  Private methods
    //////////////////////////////////
    private void loadPage(final int pageToLoad){
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("cid", clubId);
        params.put("page", pageToLoad);
        params.put("token", token);
        RestClient.get("clubs/requestJoinClubDetail", params, new RequestJoinClubDetailHandler(this));
    }

}
