/*
 * Collects local photo paths and posts them as one multipart request to
 * "actives/uploadActivesAlbumPhoto", together with the activity id, user id and token.
 * UploadActivesAlbumPhotoHandler reports the server's counts to listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 批量传活动照片服务API
 *
 * */
public class UploadActivesAlbumPhotoRequest {

    public long uid;
    public long aid;
    public String token;

    /**
     * 待上传照片路径列表
     * */
    public List<String> photoPaths = new ArrayList<String>();

    public UploadActivesAlbumPhotoListener listener;
    public interface UploadActivesAlbumPhotoListener{

        /**
         * @param successed 成功保存到服务器的文件个数
         * @param failed 未成功保存到服务器的文件个数
         * @param message 服务器返回的信息
         * */
        void onUploaded(int successed, int failed, String message);

        void onUploadFailed(String reason);

    }

    /**
     * 上传所有待上传照片/上传单张照片{@link #photoPaths}仅添加单个地址即可
     * */
    public void upload(){
        RequestParams params = new RequestParams();
        params.put("aid", this.aid);
        params.put("uid", this.uid);
        params.put("token", this.token);

        int count = photoPaths.size();
        // Files are keyed by list position starting at 1, so paths [a, b, c] become uploadfile1,
        // uploadfile2 and uploadfile3.
        for(int i = 0; i < count; ++i){
            String path = photoPaths.get(i);
            File file = new File(path);
            try {
                params.put("uploadfile" + (i +1) , file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // An empty photoPaths list still sends the request, carrying only aid, uid and token.
        RestClient.post("actives/uploadActivesAlbumPhoto", params, new UploadActivesAlbumPhotoHandler(this));
    }

}
