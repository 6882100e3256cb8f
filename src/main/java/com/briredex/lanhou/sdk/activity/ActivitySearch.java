/*
 * Sends paged keyword searches for activities, and SearchActivityResponseHandler hands each page's
 * results to listener. refresh resets page to 1 and requests it. loadNextPage requests page + 1.
 * page only advances when the handler gets a successful reply for a page other than 1.
 */
package com.briredex.lanhou.sdk.activity;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ActivitySearch {
	
	public String keyword;
	
	public int page;
	
	public interface ActivitySearchCallback{
		void onResults(List<ActivityModel> actives);
		void onError(String errorMessage);
	}
	
	public ActivitySearchCallback listener;
	
	Gson gson = new Gson();
	
	private void loadPage(int page){
		RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        RestClient.get("actives/searchActive", params, new SearchActivityResponseHandler(ActivitySearch.this));
	}
	
	public void refresh(){
		this.page=1;
		loadPage(this.page);
	}
	
	public void loadNextPage(){
		// Example: with page 3 this requests 4, and page stays 3 until the reply arrives, so two
		// calls before then both request page 4.
		loadPage(this.page+1);
	}
	
}
