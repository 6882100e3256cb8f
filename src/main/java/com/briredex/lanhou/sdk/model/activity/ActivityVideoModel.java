package com.briredex.lanhou.sdk.model.activity;

public class ActivityVideoModel {
    public long id;//视频ID
    /**
     * isChecked is false on every new object until set.
     */
    public boolean isChecked;//是否被选中
    public long album_id;//所属相册id
    public String album_name;//所属相册名称
    public String dateline;//保存时间
    public String cover;//视频封面
    public String cover_thumbnail_1;//视频封面缩略图
    public String video;//视频路径
}
