/*
 * Captures List<ActivityPhotoModel> as a runtime type so ClubPhotoAlbumDetailHandler's Gson can
 * parse photo lists.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;

import java.util.List;

class PhotoDetailListType extends TypeToken<List<ActivityPhotoModel>> {
    final ClubPhotoAlbumDetailHandler handler;

    PhotoDetailListType(ClubPhotoAlbumDetailHandler handler) {
        this.handler = handler;
    }
}
