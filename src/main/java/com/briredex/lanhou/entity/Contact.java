package com.briredex.lanhou.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Local cache of a chat contact's display name and avatar, keyed by the user id.
 */
@DatabaseTable(tableName = "tb_contact")
public class Contact {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "avatarUrl")
    private String avatarUrl;

    public Contact() {
    }

    public Contact(int id, String name, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
