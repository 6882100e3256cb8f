/*
 * Parses a paged reminder reply and routes it to the callback of the GetUserRemindRequest the
 * handler was built with. A reply whose "page" is 1 goes to onRefresh, and any other page goes to
 * onLoadMore after the request's own page counter is advanced. The handler reads the Gson
 * instance, callback and page counter from that request, so those fields are shared state. An HTTP
 * failure becomes onError, carrying the server's "message" when one can be read.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.model.notice.UserRemindModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class UserRemindHandler extends JsonHttpResponseHandler{
    final GetUserRemindRequest remindRequest;

    UserRemindHandler(GetUserRemindRequest remindRequest){
        this.remindRequest = remindRequest;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response){
        super.onSuccess(statusCode , headers , response);
        try {
            int page = response.getInt("page");
            String dataString = response.getString("data");
            Gson gson = this.remindRequest.gson;
            // The "data" value is read as text and parsed again by Gson, so it must hold a JSON
            // array of reminder objects.
            List<UserRemindModel> remindList = gson.fromJson(dataString ,new UserRemindTypeToken(this).getType());
            if(page==1){//加载第一页
                if(remindRequest.callback!=null){
                    remindRequest.callback.onRefresh(remindList);
                }
            }else{//加载更多
                // Example: a reply with page 2 raises the request's page by one before onLoadMore
                // runs, so the callback already sees the advanced counter.
                remindRequest.page++;
                if(remindRequest.callback!=null){
                    remindRequest.callback.onLoadMore(remindList);
                }
            }
        } catch (Exception e) {
            // A missing "page" or "data", malformed JSON, or an exception thrown inside a callback
            // all end here as onError(null).
            e.printStackTrace();
            if(remindRequest.callback!=null){
                remindRequest.callback.onError(null);
            }


        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMsg = null;
        try{
            // A null errorResponse or a body without "message" throws here, the catch leaves
            // errorMsg null, and onError still fires.
            errorMsg = errorResponse.getString("message");
        }catch (Exception e){
            e.printStackTrace();
        }
        if(remindRequest.callback!=null){
            remindRequest.callback.onError(errorMsg);
        }
    }
}
