/*
 * Nearby search result bundling activity, club, venue and user lists; unlike NearbyModel it adds
 * users, typed as UserBasicInfoModel.
 */
package com.briredex.lanhou.sdk.model.nearby;

import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.venue.VenueModel;

import java.util.List;

public class NearbySearchModel {
    public List<ActivityModel> actives;//附近的跑团活动列表
    public List<ClubModel> clubs;//附近的户外跑团列表
    public List<VenueModel> venues;//附近的户外场馆列表
    public List<UserBasicInfoModel> users;//附近的用户列表
}
