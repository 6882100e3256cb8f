/*
 * Group identity: numeric ID, name and image for display.
 */
package com.briredex.lanhou.sdk.model.rong;

public class GroupModel {
    public long id;
    public String name;
    public String image;
}
