/*
 * Maps MessageVO objects to rows of the MESSAGE_VO SQLite table for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, updates, loads or keys entities. Each of the 17 columns
 * appears in five places that must agree: its Properties ordinal, its position in createTable, its
 * bind index (ordinal plus one) in both bindValues overloads, and its cursor offset in both
 * readEntity overloads. Adding or moving a column therefore means editing all of them together.
 * The 9 primitive fields besides the id are INTEGER NOT NULL and always bound; the 6 String fields
 * and the byte array are nullable and bound only when non-null.
 */
package com.neusoft.snap.db.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.vo.MessageVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * MessageVO DAO
 */
public class MessageVoDao extends AbstractDao<MessageVO, Long> {

    /**
     * Same name as the literal used in createTable and dropTable; changing one without the others
     * would point them at different tables.
     */
    public static final String TABLENAME = "MESSAGE_VO";

    /**
     * Column descriptors for query building: the first argument is the column position used as
     * cursor offset, the boolean marks the primary key (Id only), and the last is the SQL column
     * name, which must match createTable exactly.
     */
    public static class Properties {
        /**
         * Boxed Long so that an entity not yet inserted can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Oid = new Property(1, long.class, "oid", false, "OID");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property BothId = new Property(3, String.class, "bothId", false, "BOTH_ID");
        public final static Property ReadState = new Property(4, int.class, "readState", false, "READ_STATE");
        public final static Property SendState = new Property(5, int.class, "sendState", false, "SEND_STATE");
        public final static Property RecordState = new Property(6, int.class, "recordState", false, "RECORD_STATE");
        public final static Property Date = new Property(7, long.class, "date", false, "DATE");
        public final static Property Body = new Property(8, String.class, "body", false, "BODY");
        /**
         * The only byte-array field; it maps to a BLOB column and is bound with bindBlob and read
         * with getBlob.
         */
        public final static Property Data = new Property(9, byte[].class, "data", false, "DATA");
        public final static Property Ttl = new Property(10, long.class, "ttl", false, "TTL");
        public final static Property EndDate = new Property(11, long.class, "endDate", false, "END_DATE");
        public final static Property MediaType = new Property(12, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property MsgType = new Property(13, String.class, "msgType", false, "MSG_TYPE");
        public final static Property LiveState = new Property(14, int.class, "liveState", false, "LIVE_STATE");
        public final static Property Msg = new Property(15, String.class, "msg", false, "MSG");
        public final static Property MsgCount = new Property(16, int.class, "msgCount", false, "MSG_COUNT");
    }

    public MessageVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false an
        // existing table makes it fail. AUTOINCREMENT keeps SQLite from reusing ids of deleted
        // rows, and the last column has no trailing comma because the closing parenthesis follows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MESSAGE_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OID\" INTEGER NOT NULL ," + // 1: oid
                "\"MID\" TEXT," + // 2: mid
                "\"BOTH_ID\" TEXT," + // 3: bothId
                "\"READ_STATE\" INTEGER NOT NULL ," + // 4: readState
                "\"SEND_STATE\" INTEGER NOT NULL ," + // 5: sendState
                "\"RECORD_STATE\" INTEGER NOT NULL ," + // 6: recordState
                "\"DATE\" INTEGER NOT NULL ," + // 7: date
                "\"BODY\" TEXT," + // 8: body
                "\"DATA\" BLOB," + // 9: data
                "\"TTL\" INTEGER NOT NULL ," + // 10: ttl
                "\"END_DATE\" INTEGER NOT NULL ," + // 11: endDate
                "\"MEDIA_TYPE\" TEXT," + // 12: mediaType
                "\"MSG_TYPE\" TEXT," + // 13: msgType
                "\"LIVE_STATE\" INTEGER NOT NULL ," + // 14: liveState
                "\"MSG\" TEXT," + // 15: msg
                "\"MSG_COUNT\" INTEGER NOT NULL " // 16: msgCount
                + ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false, a missing table makes the
        // statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VO\"";
        db.execSQL(sql);
    }

    /**
     * Must bind exactly the same positions as the SQLiteStatement overload below; the two are kept
     * in step by hand.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVO entity) {
        // Statements can be reused across entities, so clearing first resets every parameter to
        // NULL. For example, if one entity had mid "a" and the next has mid null, the skipped bind
        // below leaves position 3 NULL instead of repeating "a".
        stmt.clearBindings();

        // A new entity has a null id, so position 1 stays NULL and SQLite assigns the row id,
        // which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns; an unset
        // field is stored as 0.
        stmt.bindLong(2, entity.getOid());

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }

        String bothId = entity.getBothId();
        if (bothId != null) {
            stmt.bindString(4, bothId);
        }
        stmt.bindLong(5, entity.getReadState());
        stmt.bindLong(6, entity.getSendState());
        stmt.bindLong(7, entity.getRecordState());
        stmt.bindLong(8, entity.getDate());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(9, body);
        }

        // A null array leaves position 10 NULL; readEntity turns that back into null through its
        // isNull check.
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(10, data);
        }
        stmt.bindLong(11, entity.getTtl());
        stmt.bindLong(12, entity.getEndDate());

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(13, mediaType);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(14, msgType);
        }
        stmt.bindLong(15, entity.getLiveState());

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(16, msg);
        }
        // Position 17 is the last, equal to MsgCount's ordinal 16 plus one.
        stmt.bindLong(17, entity.getMsgCount());
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for the Android framework statement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVO entity) {
        // Reset for the same reason as in the other overload: skipped nullable fields must be
        // NULL, not left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOid());

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }

        String bothId = entity.getBothId();
        if (bothId != null) {
            stmt.bindString(4, bothId);
        }
        stmt.bindLong(5, entity.getReadState());
        stmt.bindLong(6, entity.getSendState());
        stmt.bindLong(7, entity.getRecordState());
        stmt.bindLong(8, entity.getDate());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(9, body);
        }

        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(10, data);
        }
        stmt.bindLong(11, entity.getTtl());
        stmt.bindLong(12, entity.getEndDate());

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(13, mediaType);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(14, msgType);
        }
        stmt.bindLong(15, entity.getLiveState());

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(16, msg);
        }
        stmt.bindLong(17, entity.getMsgCount());
    }

    /**
     * Reads only the _id column; offset is where this entity's columns start in the cursor row,
     * which is nonzero when other columns come first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageVO readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i: with offset 0, msgCount is at cursor
        // column 16; with offset 5, _id is at 5 and msgCount at 21. A primitive getLong cannot
        // return null, so the isNull check is what keeps a NULL id as null. The argument order
        // must match MessageVO's constructor.
        MessageVO entity = new MessageVO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // oid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bothId
                cursor.getInt(offset + 4), // readState
                cursor.getInt(offset + 5), // sendState
                cursor.getInt(offset + 6), // recordState
                cursor.getLong(offset + 7), // date
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // body
                cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // data
                cursor.getLong(offset + 10), // ttl
                cursor.getLong(offset + 11), // endDate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mediaType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msgType
                cursor.getInt(offset + 14), // liveState
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // msg
                cursor.getInt(offset + 16) // msgCount
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place using the same offsets as the constructor-based
     * overload; every mapped field is overwritten, so NULL columns set their fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, MessageVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOid(cursor.getLong(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBothId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReadState(cursor.getInt(offset + 4));
        entity.setSendState(cursor.getInt(offset + 5));
        entity.setRecordState(cursor.getInt(offset + 6));
        entity.setDate(cursor.getLong(offset + 7));
        entity.setBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setData(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setTtl(cursor.getLong(offset + 10));
        entity.setEndDate(cursor.getLong(offset + 11));
        entity.setMediaType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLiveState(cursor.getInt(offset + 14));
        entity.setMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMsgCount(cursor.getInt(offset + 16));
    }

    /**
     * Because _id is an INTEGER PRIMARY KEY it is the table's rowid, so the rowId from the insert
     * is the new _id; an insert returning 42 sets the entity's id to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageVO entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageVO entity) {
        // True once the entity has been inserted or loaded, since both paths set the id.
        return entity.getId() != null;
    }

    /**
     * Reports to the base class that MessageVO instances may be changed after creation; the
     * setter-based readEntity overload and updateKeyAfterInsert both write into existing
     * instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
