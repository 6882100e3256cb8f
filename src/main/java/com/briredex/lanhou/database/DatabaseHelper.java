/*
 * Opens the SQLite file orm_sqlite.db at schema version 3 through ORMLite and creates the Contact,
 * GroupEntity and Friend tables when the database is first created. getInstance hands the same
 * helper to every DAO class, so they share one connection source. On a version change, onUpgrade
 * drops all three tables and recreates them, discarding stored rows.
 */
package com.briredex.lanhou.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briredex.lanhou.entity.Contact;
import com.briredex.lanhou.entity.Friend;
import com.briredex.lanhou.entity.GroupEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private HashMap<String, Dao> daoCache = new HashMap<String, Dao>();
    private static DatabaseHelper instance;

    /**
     * Builds the single instance lazily from the first context passed in; contexts passed on later
     * calls are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        // Raising this version number makes the next open run onUpgrade, which wipes all three
        // tables.
        super(context, "orm_sqlite.db", null, 3);
    }


    @Override
    public void close() {
        super.close();
        for (String key : daoCache.keySet()) {
            Dao d = daoCache.get(key);
        }

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // If one createTable call fails, the tables after it are skipped because the exception
            // leaves the try block.
            TableUtils.createTable(connectionSource, Contact.class);
            TableUtils.createTable(connectionSource, GroupEntity.class);
            TableUtils.createTable(connectionSource, Friend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // The true flag makes dropTable ignore errors, such as a table that does not exist
            // yet, so the rebuild still reaches onCreate.
            TableUtils.dropTable(connectionSource, Contact.class, true);
            TableUtils.dropTable(connectionSource, GroupEntity.class, true);
            TableUtils.dropTable(connectionSource, Friend.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
