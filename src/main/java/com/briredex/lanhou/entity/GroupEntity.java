/*
 * Maps a tb_group row and converts it into the IM library's Group model.
 */
package com.briredex.lanhou.entity;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.rong.imlib.model.Group;

@DatabaseTable(tableName = "tb_group")
public class GroupEntity {
    /**
     * id = true means the caller supplies the key, unlike Friend's generated id. createOrUpdate in
     * GroupDao therefore matches on the group id itself.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "portraitUri")
    private String portraitUri;

    public GroupEntity() {
    }

    public GroupEntity(int id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }


    /**
     * A null portraitUri gives a Group with a null Uri, so Uri.parse is never given null. The
     * numeric id becomes the Group's string id.
     */
    public Group toRongGroup() {
        return portraitUri == null ? new Group(String.valueOf(id), name, null) : new Group(String.valueOf(id), name, Uri.parse(portraitUri));
    }

}
