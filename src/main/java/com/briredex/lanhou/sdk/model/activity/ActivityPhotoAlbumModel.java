/*
 * Groups an activity album's ID, name and creation date with its photos.
 */
package com.briredex.lanhou.sdk.model.activity;

import java.util.List;

public class ActivityPhotoAlbumModel {
    public long id;//相册ID
    public String name;// 相册名称
    public String dateline;// 创建时间日期
    public List<ActivityPhotoModel> photos;//相册内照片列表
}
