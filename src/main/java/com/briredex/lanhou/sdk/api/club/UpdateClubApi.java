/*
 * Collects the fields of a club update in one RequestParams through setter calls, and sends them
 * by POST to clubs/updateClub when submit is called. UpdateClubHandler reports the result to
 * listener. Only keys whose setters were called are sent. Values stay in params after submit, so a
 * later submit on the same object sends them again.
 */
package com.briredex.lanhou.sdk.api.club;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UpdateClubApi {

    public UpdateClubListener listener;
    /**
     * Created once per object and passed to every submit, so setters must run before submit to
     * affect that request.
     */
    private RequestParams params = new RequestParams();

    Gson gson = new Gson();

    public interface UpdateClubListener{
        void onClubUpdated(ClubModel club);
        void onError(String error);
    }

    public void submit(){
        RestClient.post("clubs/updateClub", params, new UpdateClubHandler(this));
    }

    public void setLatitude(double latitude){
        params.put("latitude", latitude);
    }

    public void setTid(int tid){
        params.put("tid", tid);
    }

    public void setClubId(long clubId){
        params.put("cid", clubId);
    }

    /**
     * The bitmap is encoded as PNG into memory and sent as a file part named uploadfile.png. PNG
     * is lossless, so the quality of 100 does not change the bytes. A null image throws at
     * compress.
     */
    public void setImage(Bitmap image){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        params.put("uploadfile", new ByteArrayInputStream(stream.toByteArray()), "uploadfile.png");
    }

    public void setName(String name){
        params.put("name", name);
    }

    public void setLongitude(double longitude){
        params.put("longitude", longitude);
    }

    public void setInformation(String information){
        params.put("information", information);
    }

    public void setCity(String city){
        params.put("city", city);
    }

    public void setArea(String area){
        params.put("area", area);
    }

    public void setToken(String token){
        params.put("token", token);
    }
}
