/*
 * Reads and writes GroupEntity rows through an ORMLite DAO taken from the shared DatabaseHelper.
 * SQL failures are printed and swallowed, so a lookup yields null and a save yields nothing.
 */
package com.briredex.lanhou.dao;

import android.content.Context;

import com.briredex.lanhou.database.DatabaseHelper;
import com.briredex.lanhou.entity.GroupEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class GroupDao {
    private DatabaseHelper helper;
    private Dao<GroupEntity, Integer> dao;

    public GroupDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(GroupEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * targetId must be a decimal integer string, or parsing throws before the query runs. An
     * unknown id or an SQL error returns null.
     */
    public GroupEntity getGroup(String targetId) {
        int tid = Integer.parseInt(targetId);
        try {
            GroupEntity entity = dao.queryForId(tid);
            return entity;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveGroup(GroupEntity entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
