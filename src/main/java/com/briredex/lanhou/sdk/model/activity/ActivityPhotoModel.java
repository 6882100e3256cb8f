package com.briredex.lanhou.sdk.model.activity;

public class ActivityPhotoModel {
    public long id;//照片ID
    /**
     * isChecked is false on every new object until set.
     */
    public boolean isChecked;//是否被选中
    public long album_id;//所属相册id
    public String album_name;//所属相册名称
    public String dateline;//保存时间
    public String image;//原图
    public String image_thumbnail_1;//缩略图
}
