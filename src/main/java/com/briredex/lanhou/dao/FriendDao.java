/*
 * Keeps a per-user friend list in tb_friends. getFriends filters rows by the uid of the user
 * currently held in SessionManager, and addFriend replaces any row for the same remote user with a
 * fresh one. The context is stored because each query and insert looks up the current user id
 * again. SQL errors are printed and then reported as null, false or nothing, depending on the
 * method.
 */
package com.briredex.lanhou.dao;

import android.content.Context;

import com.briredex.lanhou.database.DatabaseHelper;
import com.briredex.lanhou.entity.Friend;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.rong.imlib.model.UserInfo;

import java.sql.SQLException;
import java.util.List;

public class FriendDao {
    private DatabaseHelper helper;
    private Dao<Friend, Integer> dao;
    private Context context;

    public FriendDao(Context context) {
        try {
            this.context = context;
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(Friend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<Friend> getFriends() {
        try {
            QueryBuilder<Friend, Integer> builder = dao.queryBuilder();
            Where<Friend, Integer> where = builder.where();
            where.eq("uid", SessionManager.getInstance(context).getUserId());
            List<Friend> list = builder.query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * id is the generated row id, not the remote user id held in rid.
     */
    public void deleteFriend(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveFriend(Friend friend) {
        try {
            dao.createOrUpdate(friend);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting every one of the current user's rows whose rid matches the incoming user before
     * saving leaves one row for that remote user. The new Friend gets a freshly generated id,
     * status 0, and the given message and send time. info.getUserId() must parse as an integer.
     */
    public void addFriend(UserInfo info, String message, long sendTime) {
        if (info == null)
            return;
        List<Friend> friends = getFriends();
        for (Friend f : friends) {
            if (f.getRid() == Integer.parseInt(info.getUserId()))
                try {
                    dao.deleteById(f.getId());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
        }
        Friend friend = new Friend(Integer.parseInt(info.getUserId()), (int) SessionManager.getInstance(context).getUserId(), info.getName(),
                String.valueOf(info.getPortraitUri()), message, sendTime, 0);
        saveFriend(friend);
    }

    /**
     * update matches the row by its generated id, so the friend must carry the id of an existing
     * row. Returns false only when SQLException is thrown.
     */
    public boolean updateFriend(Friend friend) {
        try {
            dao.update(friend);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
