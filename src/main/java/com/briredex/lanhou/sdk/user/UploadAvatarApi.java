/*
 * Builds a multipart request with uid, token and an optional avatar image and posts it to
 * user/uploadAvatar; AvatarUploadHandler, given this object, handles the reply. Set the fields
 * before calling uploadAvatar(), which reads them once.
 */
package com.briredex.lanhou.sdk.user;

import android.graphics.Bitmap;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 用户头像上传
 * 
 */
public class UploadAvatarApi {
	public interface UploadAvatarCallback {
		public void onSuccess(long userId, String url, String message);
		public void onError(String message);
	}
	
	public long userId;
	public String token;
	public Bitmap avatar;
	public UploadAvatarCallback callback;
	
	public void uploadAvatar() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		params.put("token", token);
		// With no avatar, the request still goes out carrying only uid and token.
		if (avatar != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so quality 100 has no effect; the whole image is buffered in
			// memory.
			avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
			InputStream uploadfile = new ByteArrayInputStream(baos.toByteArray());
			params.put("uploadfile", uploadfile, "uploadfile.png");
		}
		RestClient.post("user/uploadAvatar", params, new AvatarUploadHandler(this));
	}
}
