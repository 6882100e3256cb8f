/*
 * Collects local video paths and posts them as one multipart request to
 * "actives/uploadActivesAlbumVideo", together with the activity id, user id and token.
 * UploadActivesAlbumVideoHandler reports the server's counts to listener.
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
 * 批量传活动现场视频服务API
 *
 * */
public class UploadActivesAlbumVideoRequest {

    public long uid;
    public long aid;
    public String token;

    /**
     * 待上传视频路径列表
     * */
    public List<String> videoPaths = new ArrayList<String>();

    public UploadActivesAlbumVideoListener listener;
    public interface UploadActivesAlbumVideoListener{

        /**
         * @param successed 上传成功的视频个数
         * @param failed 上传失败的视频个数
         * @param message 服务器返回的信息
         * */
        void onUploaded(int successed, int failed, String message);

        void onUploadFailed(String reason);

    }

    /**
     * 上传所有待上传视频/上传单个视频{@link #videoPaths}仅添加单个地址即可
     * */
    public void upload(){
        RequestParams params = new RequestParams();
        params.put("aid", this.aid);
        params.put("uid", this.uid);
        params.put("token", this.token);

        int count = videoPaths.size();
        // Files are keyed by list position starting at 1, so two paths become uploadfile1 and
        // uploadfile2.
        for(int i = 0; i < count; ++i){
            String path = videoPaths.get(i);
            File file = new File(path);
            try {
                params.put("uploadfile" + (i +1) , file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // An empty videoPaths list still sends the request, carrying only aid, uid and token.
        RestClient.post("actives/uploadActivesAlbumVideo", params, new UploadActivesAlbumVideoHandler(this));
    }

}
