/*
 * Uploads video files to an activity album in one multipart POST. Callers fill the public fields
 * and call send, which reads them at that moment. The reply goes to
 * CreateVideoAlbumResponseHandler, which reports through listener.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CreateVideoAlbumRequest {

    /**
     * 创建相册成功
     */
    public interface CreateVideoAlbumListener {
        /**
         * 创建相册上传成功
         */
        void onUploadSuccess(String message);

        /**
         * 创建相册上传失败
         */
        void onUploadFailure(String message);
    }

    public CreateVideoAlbumListener listener;

    public long communityId;
    public long albumId;

    public long userId;
    public String token;

    public String albumName;
    public List<String> filePaths = new ArrayList<String>();

    public void send() {
        RequestParams params = new RequestParams();
        params.put("uid", this.userId);
        params.put("cid", this.communityId);
        params.put("aid", this.albumId);
        params.put("name", this.albumName);
        params.put("token", this.token);

        int count = this.filePaths.size();
        // Files are keyed uploadfile1, uploadfile2 and so on by list position. A path that
        // RequestParams rejects as not found is skipped but still uses up its number, so paths [a,
        // missing, c] send uploadfile1 and uploadfile3.
        for (int index = 0; index < count; index++) {
            String path = this.filePaths.get(index);
            File file = new File(path);
            try {
                params.put("uploadfile" + (index + 1), file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        RestClient.post("actives/createActivesVideoAlbum", params, new CreateVideoAlbumResponseHandler(this));
    }
}
