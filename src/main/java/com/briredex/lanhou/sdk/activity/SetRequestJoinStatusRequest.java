package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 *
 * 批准或拒绝用户申请参加活动服务API
 *
 * */
public class SetRequestJoinStatusRequest {

    /**
     * 申请用户的id
     * */
    public long uid;

    /**
     * 活动id
     * */
    public long aid;

    /**
     * 用户token
     * */
    public String token;

    /**
     * Called back once per submit. It may be left null.
     */
    public JoinStatusListener listener;
    public interface JoinStatusListener{
        void onError(String error);
        void onStatusSet(long uid, int status, String message);
    }

    /**
     * Only status differs between accept and reject. aid, uid and token must be set before
     * either call.
     */
    private void submitJoinStatus(int status){
        RequestParams params = new RequestParams();
        params.put("aid", this.aid);
        params.put("uid", this.uid);///申请者的id
        params.put("status", status);
        params.put("token", this.token);

        RestClient.post("actives/setRequestJoinActiveStatus", params, new SetRequestJoinStatusHandler(this));
    }

    /**
     * 拒绝申请用户参加活动
     * */
    public void reject(){
        // The server takes 2 as reject and 1 as accept.
        submitJoinStatus(2);
    }

    /**
     * 批准申请用户参加活动
     * */
    public void accept(){
        submitJoinStatus(1);
    }

}
