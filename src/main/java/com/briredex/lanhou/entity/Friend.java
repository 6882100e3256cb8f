/*
 * Maps one row of tb_friends: a friend entry owned by the local user uid for the remote user rid.
 * Each row also holds a display name, the portrait URI as text, the last message, its send time
 * and a status number.
 */
package com.briredex.lanhou.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_friends")
public class Friend {
    /**
     * The database assigns id on insert, so rows built with the second constructor have id 0 until
     * they are saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "rid")
    private int rid;
    /**
     * getFriends filters on this column using the current session user id.
     */
    @DatabaseField(columnName = "uid")
    private int uid;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "portraitUri")
    private String portraitUri;
    @DatabaseField(columnName = "message")
    private String message;
    @DatabaseField(columnName = "sendTime")
    private long sendTime;
    @DatabaseField(columnName = "statu")
    private int statu;

    /**
     * ORMLite needs this no-argument constructor to build objects from query results.
     */
    public Friend() {

    }

    public Friend(int rid, int uid, String name, String portraitUri, String message, long sendTime, int statu) {
        this.rid = rid;
        this.uid = uid;
        this.name = name;
        this.portraitUri = portraitUri;
        this.message = message;
        this.sendTime = sendTime;
        this.statu = statu;
    }

    public int getId() {
        return id;
    }

    /**
     * Status is the only field with a setter, so updateFriend in FriendDao changes it on a queried
     * row.
     */
    public void setStatu(int statu) {
        this.statu = statu;
    }

    public int getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getMessage() {
        return message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getStatu() {
        return statu;
    }
}
