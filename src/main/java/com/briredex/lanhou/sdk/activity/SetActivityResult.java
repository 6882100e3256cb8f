/*
 * Posts a result string for an activity with the uid, cid, aid and token fields;
 * SetActivityResultHandler receives the reply and is given this object.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

public class SetActivityResult {
	
	public long uid;
	
	public long cid;
	
	public long aid;

	public String result;
	
	public String token;
	
	public interface SetActivityResultCallback{
		void onSuccess(String message);
		void onFailure(String errorMessage);
	}

	public SetActivityResultCallback listener;

	public void submit(){
		RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("aid", aid);
        params.put("result", result);
        params.put("token",token);

        // Fields are read when submit runs, so changes made after this call do not affect the
        // request already sent.
        RestClient.post("actives/setActivesResult", params, new SetActivityResultHandler(SetActivityResult.this));
	}
	
}
