/*
 * Per-user counters of friends, activities, unread messages and notices, and joined clubs; uid is
 * an int here.
 */
package com.briredex.lanhou.sdk.model.user;

public class UserCountModel {
    /**
     * "friends":好友数量;"actives":活动参与数量;
     * "messages":未读消息数量;"notices":未读消息通知;"clubs":加入的户外跑团数量;
     */
    public int uid;
    public int actives;
    public int friends;
    public int messages;
    public int notices;
    public int clubs;
}
