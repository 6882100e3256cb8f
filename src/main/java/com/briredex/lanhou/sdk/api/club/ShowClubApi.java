/*
 * Fetches one club's details by GET to clubs/showClub with cid and uid; ShowClubHandler parses the
 * whole reply into a ClubDetailModel for listener.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;
import com.loopj.android.http.RequestParams;

public class ShowClubApi {

    public interface ShowClubListener{
        void onClubLoaded(ClubDetailModel club);
        void onError(String error);
    }

    public long clubId;
    public long userId;
    public ShowClubListener listener;

    /**
     * Read by ShowClubHandler to map the reply, and reused across every load of this object.
     */
    Gson gson = new Gson();

    public void load(){
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        params.put("uid", userId);
        RestClient.get("clubs/showClub", params, new ShowClubHandler(this));
    }
}
