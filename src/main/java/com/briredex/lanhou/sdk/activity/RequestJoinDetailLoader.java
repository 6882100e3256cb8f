/*
 * Loads pages of join requests for one activity and user. refresh resets page to 1 and requests
 * it, and loadNextPage requests page + 1. RequestJoinDetailResponseHandler raises page by one for
 * each reply whose page is not 1, so page follows the last page received.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class RequestJoinDetailLoader {

	public long uid;

	public long aid;

	public int page;

	public String token;

	public interface RequestJoinDetailCallback{
		void onFirstPage(List<RequestJoinModel> requestJoinList);
		void onNextPage(List<RequestJoinModel> requestJoinList);
		void onError(String errorMessage);
	}

	public RequestJoinDetailCallback listener;

	Gson gson = new Gson();

	private void loadPage(int pageToLoad){
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("page", pageToLoad);
		params.put("token", token);

		RestClient.get("actives/requestJoinActiveDetail", params, new RequestJoinDetailResponseHandler(RequestJoinDetailLoader.this));
	}
	
	public void refresh(){
		this.page=1;
		loadPage(this.page);
	}
	
	public void loadNextPage(){
		// page is not changed here, so repeated calls before a reply all request the same page.
		loadPage(this.page+1);
	}


}
