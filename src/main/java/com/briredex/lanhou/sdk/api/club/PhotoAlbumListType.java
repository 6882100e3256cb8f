/*
 * Captures List<ActivityPhotoAlbumModel> as a runtime type so ClubPhotoAlbumHandler's Gson can
 * parse album lists.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoAlbumModel;

import java.util.List;

class PhotoAlbumListType extends TypeToken<List<ActivityPhotoAlbumModel>> {

    final ClubPhotoAlbumHandler handler;

    PhotoAlbumListType(ClubPhotoAlbumHandler handler) {
        this.handler = handler;
    }
}
