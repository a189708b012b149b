/*
 * Ties the schema together: it registers the four DAO classes, creates or drops their four tables
 * as one group, and hands out DaoSession objects. Every session shares the Database and the
 * per-DAO configs built in the constructor. The nested OpenHelper binds the Android database file
 * to SCHEMA_VERSION and creates every table when the file is first created.
 */
package com.neusoft.snap.db.dao2;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster. Android's open helper compares it
     * with the version stored in the database file to decide between the create path and the
     * upgrade path.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO registered in the constructor has a matching createTable call here and a
        // dropTable call below. A new DAO needs an entry in all three places.
        UploadTaskVODao.createTable(db, ifNotExists);
        ContactsInfoVODao.createTable(db, ifNotExists);
        MessageVoDao.createTable(db, ifNotExists);
        RecentChatVoDao.createTable(db,ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Removes every table along with its rows. With ifExists true, a table that was never
        // created is skipped instead of raising an error.
        UploadTaskVODao.dropTable(db, ifExists);
        ContactsInfoVODao.dropTable(db, ifExists);
        MessageVoDao.dropTable(db, ifExists);
        RecentChatVoDao.dropTable(db,ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a newly created database file, so plain CREATE TABLE
            // statements are used here without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each DAO, reading its TABLENAME and Properties,
        // and stores it in daoConfigMap. DaoSession later looks these configs up by DAO class.
        registerDaoClass(UploadTaskVODao.class);
        registerDaoClass(ContactsInfoVODao.class);
        registerDaoClass(MessageVoDao.class);
        registerDaoClass(RecentChatVoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return createSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return createSessionWithScope(type);
    }

    public DaoSession createSession() {
        // The default session uses IdentityScopeType.Session, so it caches loaded entities by key
        // and returns the same instance for the same row.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession createSessionWithScope(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
