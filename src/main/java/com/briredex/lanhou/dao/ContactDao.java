/*
 * Reads and writes Contact rows through an ORMLite DAO taken from the shared DatabaseHelper. Every
 * SQL failure is printed and swallowed, so callers get null or nothing instead of an exception.
 */
package com.briredex.lanhou.dao;

import android.content.Context;

import com.briredex.lanhou.database.DatabaseHelper;
import com.briredex.lanhou.entity.Contact;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ContactDao {
    private DatabaseHelper helper;
    private Dao<Contact, Integer> dao;

    public ContactDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(Contact.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * targetId must be a decimal integer string, or Integer.parseInt throws NumberFormatException
     * before any query runs. A missing row or an SQL error yields null.
     */
    public Contact getContact(String targetId) {
        int tid = Integer.parseInt(targetId);
        try {
            Contact contact = dao.queryForId(tid);
            return contact;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * createOrUpdate inserts when no row has this id and otherwise updates the existing row.
     */
    public void saveContact(Contact contact) {
        try {
            dao.createOrUpdate(contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
