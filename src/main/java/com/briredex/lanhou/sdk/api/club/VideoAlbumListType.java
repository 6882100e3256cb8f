/*
 * Captures List<ActivityVideoAlbumModel> as a runtime type through a TypeToken subclass, built
 * around a ClubVideoAlbumHandler.
 */
package com.briredex.lanhou.sdk.api.club;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoAlbumModel;

import java.util.List;

class VideoAlbumListType extends TypeToken<List<ActivityVideoAlbumModel>> {
    final ClubVideoAlbumHandler handler;

    VideoAlbumListType(ClubVideoAlbumHandler handler) {
        this.handler = handler;
    }
}
