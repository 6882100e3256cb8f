/*
 * Groups an activity album's ID, name and creation date with its videos.
 */
package com.briredex.lanhou.sdk.model.activity;

import java.util.List;

public class ActivityVideoAlbumModel {
    public long id;//相册ID
    public String name;// 相册名称
    public String dateline;// 创建时间日期
    public List<ActivityVideoModel> videos;//相册内视频列表
}
