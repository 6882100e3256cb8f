/*
 * Builds a multipart form from the public fields and posts it to clubs/createClub, and
 * CreateClubHandler reports the reply to callback. The fields are read when submit() runs, so they
 * must be set before that. A photo, when present, is encoded to PNG in memory and sent as a file
 * part.
 */
package com.briredex.lanhou.sdk.api.club;

import android.graphics.Bitmap;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 创建圈子
 * 参数名与 clubs/updateClub 相同，头像以 PNG 上传。
 */
public class CreateClubRequest {
    public long userId;
    public Integer typeId;
    public String name;
    public String information;
    public Bitmap photo;
    public String city;
    public String area;
    public double latitude;
    public double longitude;
    public String token;
    public CreateClubCallback callback;

    public void submit() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("tid", typeId);
        params.put("name", name);
        params.put("information", information);
        if (photo != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The whole encoded image is
            // held in memory before upload.
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            params.put("uploadfile", new ByteArrayInputStream(stream.toByteArray()), "uploadfile.png");
        }
        params.put("city", city);
        params.put("area", area);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("token", token);
        RestClient.post("clubs/createClub", params, new CreateClubHandler(this));
    }

    public interface CreateClubCallback {
        void onSuccess(String msg);

        void onFailure(String msg);
    }
}
