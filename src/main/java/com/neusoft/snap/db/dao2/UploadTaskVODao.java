/*
 * Maps UploadTaskVO to the UPLOAD_TASK_VO table for greenDAO: an autoincrement long key followed
 * by eight text columns. Column order is the one contract that ties createTable, the Properties
 * ordinals, textValues and readEntity together, so a new column must sit at the same position in
 * all four. Inserts bind the key only when it is present and leave null text fields unbound, so
 * they are stored as NULL.
 */
package com.neusoft.snap.db.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.upload.UploadTaskVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * UploadTaskVO DAO（上传任务表）
 */
public class UploadTaskVODao extends AbstractDao<UploadTaskVO, Long> {

    public static final String TABLENAME = "UPLOAD_TASK_VO";

    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. Every other ordinal equals that column's cursor offset
         * from the start of the row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UploadId = new Property(1, String.class, "uploadId", false, "UPLOAD_ID");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property MsgType = new Property(3, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Params = new Property(5, String.class, "params", false, "PARAMS");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(7, String.class, "fileName", false, "FILE_NAME");
        public final static Property UploadPathID = new Property(8, String.class, "uploadPathID", false, "UPLOAD_PATH_ID");
    }

    public UploadTaskVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true for ifNotExists adds IF NOT EXISTS, so creating a table that already exists
        // does nothing instead of raising an error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"UPLOAD_TASK_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPLOAD_ID\" TEXT," + // 1: uploadId
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"MSG_TYPE\" TEXT," + // 3: msgType
                "\"URL\" TEXT," + // 4: url
                "\"PARAMS\" TEXT," + // 5: params
                "\"FILE_PATH\" TEXT," + // 6: filePath
                "\"FILE_NAME\" TEXT," + // 7: fileName
                "\"UPLOAD_PATH_ID\" TEXT);"); // 8: uploadPathID
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_TASK_VO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadTaskVO entity) {
        // Clearing first matters because statements are reused. Any slot left unbound then reads
        // as NULL rather than the previous row's value.
        stmt.clearBindings();
        String[] values = textValues(entity);
        // A null id leaves parameter 1 unbound, so AUTOINCREMENT picks the key.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Text values start at parameter 2 because parameter 1 is the key. uploadId at i =
                // 0 binds to 2, and uploadPathID at i = 7 binds to 9.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadTaskVO entity) {
        stmt.clearBindings();
        String[] values = textValues(entity);
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /** 列 1..8 的值，按列顺序 */
    private static String[] textValues(UploadTaskVO entity) {
        // The order must match the column list in createTable, since index i binds to parameter i
        // + 2.
        return new String[]{entity.getUploadId(), entity.getTargetId(), entity.getMsgType(), entity.getUrl(),
                entity.getParams(), entity.getFilePath(), entity.getFileName(), entity.getUploadPathID()};
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UploadTaskVO readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns starting at offset: the key, then the eight text columns
        // in table order.
        return new UploadTaskVO(readKey(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), text(cursor, offset + 4), text(cursor, offset + 5),
                text(cursor, offset + 6), text(cursor, offset + 7), text(cursor, offset + 8));
    }

    private static String text(Cursor cursor, int index) {
        // A NULL column comes back as null.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void readEntity(Cursor cursor, UploadTaskVO entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadTaskVO entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's key, so the same object can
        // later be found or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadTaskVO entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UploadTaskVO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}
