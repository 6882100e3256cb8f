/*
 * Sends the ids, album name and token as form fields in one POST, with each path in filePaths
 * added as a file part. CreateActivesPhotoAlbumHandler receives the reply and is given this
 * object.
 */
package com.briredex.lanhou.sdk.activity;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CreateActivePhotoAlbum {
	
	public long userId;
	
	public long communityId;
	
	public long albumId;
	
	public String albumName;
	
	public List<String> filePaths = new ArrayList<String>();
	
	public String token;
	
	public interface CreateAlbumCallback{
		void onSuccess(String message);
		void onFailure(String errorMessage);
	}

	public CreateAlbumCallback listener;

	public void upload(){
		RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("cid", communityId);
        params.put("aid", albumId);
        params.put("name", albumName);
        params.put("token",token);

        int size = filePaths.size();
        for (int i = 0; i < size; i++) {
			String photoPath = filePaths.get(i);
			File file = new File(photoPath);
			try {
				// Parts are numbered by list position. A file that cannot be opened is only logged
				// and skipped, which leaves a gap: if the second of three fails, the parts are
				// uploadfile1 and uploadfile3.
				params.put("uploadfile"+(i+1),file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
        // Sent even when filePaths is empty or every file failed; in that case only the form
        // fields go out.
        RestClient.post("actives/createActivesPhotoAlbum", params, new CreateActivesPhotoAlbumHandler(this));
	}
	
}
