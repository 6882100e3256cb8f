/*
 * Posts a request to join an activity with the activity id, user id, a message and the token;
 * RequestJoinResponseHandler reports the outcome to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class RequestJoinActivity {

	public long uid;

	public long aid;
	
	public String content;
	
	public String token;
	
	public interface RequestJoinCallback{
		void onSuccess(String mes);
		void onFailure(String errorMessage);
	}
	public RequestJoinCallback listener;

	public void submit(){
		RequestParams params = new RequestParams();
        params.put("aid", aid);
        params.put("uid", uid);
        // The content field is sent under the name "message".
        params.put("message", content);
        params.put("token", token);
        RestClient.post("actives/requestJoinActive", params, new RequestJoinResponseHandler(this));
	}
	
}
