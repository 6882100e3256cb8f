/*
 * Holds one club announcement: ID, title, body text and date string.
 */
package com.briredex.lanhou.sdk.model.club;

public class AnnouncementModel {
    public long id;
    public String title;
    public String content;
    public String dateline;
}
