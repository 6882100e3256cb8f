/*
 * Bundles the latest nearby activities, clubs and venues, each list reusing the general activity,
 * club and venue models.
 */
package com.briredex.lanhou.sdk.model.nearby;

import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.venue.VenueModel;

import java.util.List;

public class NearbyModel {
    public List<ActivityModel> actives;//最新的附近的跑团活动列表
    public List<ClubModel> clubs;//最新的附近的户外跑团列表
    public List<VenueModel> venues;//最新的附近的户外场馆列表
}
