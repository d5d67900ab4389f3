/*
 * ORMLite open helper for the SQLite database that holds the LocalApk table. It creates that table
 * on first open, and drops and recreates it when the version rises. It also hands out a cached
 * runtime DAO, which close() discards so the next call builds a fresh one.
 */
package com.ixvato.android.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvato.android.model.LocalApk;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mtp.db";
    /**
     * Raising this number makes the platform call onUpgrade on existing installs, which deletes
     * every stored LocalApk row.
     */
    public static final int DATABASE_VERSION = 13;
    private RuntimeExceptionDao localApkDao = null;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();
        localApkDao = null;
    }

    public RuntimeExceptionDao getLocalApkDao() {
        // Built lazily on first use and reset to null in close(), so calling this after close
        // fetches a new DAO.
        if (localApkDao == null) {
            localApkDao = getRuntimeExceptionDao(LocalApk.class);
        }
        return localApkDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, LocalApk.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            // ignoreErrors is true, so a missing table does not abort the upgrade; the drop must
            // come before onCreate, because creating a table that already exists would fail.
            TableUtils.dropTable(connectionSource, LocalApk.class, true);
            // after we drop the old tables, we create the new ones
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }
}
