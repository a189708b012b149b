/*
 * Maps RecentChatVO objects to rows of the RECENT_CHAT_VO SQLite table for greenDAO's AbstractDao,
 * which calls these overrides when it inserts, updates, loads or keys entities. Each of the 26
 * columns appears in five places that must agree: its Properties ordinal, its position in
 * createTable, its bind index (ordinal plus one) in both bindValues overloads, and its cursor
 * offset in both readEntity overloads. The 7 primitive fields besides the id are INTEGER NOT NULL
 * and always bound. The other 18 are nullable TEXT and are bound only when non-null. The id comes
 * from SQLite on insert and is written back by updateKeyAfterInsert.
 */
package com.neusoft.snap.db.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.vo.RecentChatVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * RecentChatVO DAO
 */
public class RecentChatVoDao extends AbstractDao<RecentChatVO, Long> {

    /**
     * Same name as the literal used in createTable and dropTable; changing one without the others
     * would point them at different tables.
     */
    public static final String TABLENAME = "RECENT_CHAT_VO";

    /**
     * Column descriptors: the first argument is the column position used as cursor offset, the
     * boolean marks the primary key (Id only), the Java type decides nullability (boxed or String
     * nullable, primitive NOT NULL), and the last argument is the SQL column name, which must
     * match createTable exactly.
     */
    public static class Properties {
        /**
         * Boxed Long so that an entity not yet inserted can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property TargetName = new Property(2, String.class, "targetName", false, "TARGET_NAME");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property SubType = new Property(4, String.class, "subType", false, "SUB_TYPE");
        public final static Property LangJson = new Property(5, String.class, "langJson", false, "LANG_JSON");
        public final static Property MsgShow = new Property(6, String.class, "msgShow", false, "MSG_SHOW");
        /**
         * Primitive long, so the column is NOT NULL and an unset field is stored as 0 rather than
         * NULL.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property MsgType = new Property(8, String.class, "msgType", false, "MSG_TYPE");
        public final static Property ExtraType = new Property(9, String.class, "extraType", false, "EXTRA_TYPE");
        public final static Property NewMsgCount = new Property(10, int.class, "newMsgCount", false, "NEW_MSG_COUNT");
        public final static Property Online = new Property(11, int.class, "online", false, "ONLINE");
        public final static Property DiscussionGroupId = new Property(12, String.class, "discussionGroupId", false, "DISCUSSION_GROUP_ID");
        public final static Property Dept = new Property(13, String.class, "dept", false, "DEPT");
        public final static Property Pos = new Property(14, String.class, "pos", false, "POS");
        public final static Property CreatorId = new Property(15, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property LocalSendState = new Property(16, int.class, "localSendState", false, "LOCAL_SEND_STATE");
        public final static Property RecentAtMeInfos = new Property(17, String.class, "recentAtMeInfos", false, "RECENT_AT_ME_INFOS");
        /**
         * Held as String and stored as TEXT, unlike TopTime and DraftTime, which are long INTEGER
         * columns. SQL comparisons and ordering on it are therefore textual.
         */
        public final static Property AvatarUploadTime = new Property(18, String.class, "avatarUploadTime", false, "AVATAR_UPLOAD_TIME");
        public final static Property Avatar = new Property(19, String.class, "avatar", false, "AVATAR");
        public final static Property TopTime = new Property(20, long.class, "topTime", false, "TOP_TIME");
        public final static Property TopFlag = new Property(21, int.class, "topFlag", false, "TOP_FLAG");
        public final static Property Draft = new Property(22, String.class, "draft", false, "DRAFT");
        public final static Property DraftTime = new Property(23, long.class, "draftTime", false, "DRAFT_TIME");
        public final static Property MsgUrlType = new Property(24, String.class, "msgUrlType", false, "MSG_URL_TYPE");
        /**
         * Ordinal 25 is the highest, so any new property takes ordinal 26, bind index 27 and
         * cursor offset 26.
         */
        public final static Property MsgBaseBody = new Property(25, String.class, "msgBaseBody", false, "MSG_BASE_BODY");
    }

    /**
     * Both arguments go straight to AbstractDao; this class keeps no state of its own.
     */
    public RecentChatVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false an
        // existing table makes it fail. Column order here defines the positions that every other
        // method assumes. AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, and the
        // last column has no trailing comma because the closing parenthesis follows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"RECENT_CHAT_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT," + // 1: targetId
                "\"TARGET_NAME\" TEXT," + // 2: targetName
                "\"MESSAGE\" TEXT," + // 3: message
                "\"SUB_TYPE\" TEXT," + // 4: subType
                "\"LANG_JSON\" TEXT," + // 5: langJson
                "\"MSG_SHOW\" TEXT," + // 6: msgShow
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"MSG_TYPE\" TEXT," + // 8: msgType
                "\"EXTRA_TYPE\" TEXT," + // 9: extraType
                "\"NEW_MSG_COUNT\" INTEGER NOT NULL ," + // 10: newMsgCount
                "\"ONLINE\" INTEGER NOT NULL ," + // 11: online
                "\"DISCUSSION_GROUP_ID\" TEXT," + // 12: discussionGroupId
                "\"DEPT\" TEXT," + // 13: dept
                "\"POS\" TEXT," + // 14: pos
                "\"CREATOR_ID\" TEXT," + // 15: creatorId
                "\"LOCAL_SEND_STATE\" INTEGER NOT NULL ," + // 16: localSendState
                "\"RECENT_AT_ME_INFOS\" TEXT," + // 17: recentAtMeInfos
                "\"AVATAR_UPLOAD_TIME\" TEXT," + // 18: avatarUploadTime
                "\"AVATAR\" TEXT," + // 19: avatar
                "\"TOP_TIME\" INTEGER NOT NULL ," + // 20: topTime
                "\"TOP_FLAG\" INTEGER NOT NULL ," + // 21: topFlag
                "\"DRAFT\" TEXT," + // 22: draft
                "\"DRAFT_TIME\" INTEGER NOT NULL ," + // 23: draftTime
                "\"MSG_URL_TYPE\" TEXT," + // 24: msgUrlType
                "\"MSG_BASE_BODY\" TEXT" + // 25: msgBaseBody
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false, a missing table makes the
        // statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_CHAT_VO\"";
        db.execSQL(sql);
    }

    /**
     * Must bind exactly the same positions as the SQLiteStatement overload further down; the two
     * bodies are kept identical by hand.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentChatVO entity) {
        // Statements can be reused across entities, so clearing first resets every parameter to
        // NULL. Without it, an entity with a null targetName would inherit the previous entity's
        // name at position 3.
        stmt.clearBindings();

        // A new entity has a null id, so position 1 stays NULL and SQLite assigns the row id,
        // which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // First of the nullable TEXT fields; each one is bound only when non-null, and a skipped
        // field stays NULL and reads back as null.
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(3, targetName);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(5, subType);
        }

        String langJson = entity.getLangJson();
        if (langJson != null) {
            stmt.bindString(6, langJson);
        }

        String msgShow = entity.getMsgShow();
        if (msgShow != null) {
            stmt.bindString(7, msgShow);
        }
        // Time is primitive, so it is always bound at position 8 (ordinal 7 plus one), matching
        // its NOT NULL column.
        stmt.bindLong(8, entity.getTime());

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }

        String extraType = entity.getExtraType();
        if (extraType != null) {
            stmt.bindString(10, extraType);
        }
        // Both ints are widened to long for bindLong and narrowed again by getInt in readEntity; a
        // value outside the int range would not survive that round trip.
        stmt.bindLong(11, entity.getNewMsgCount());
        stmt.bindLong(12, entity.getOnline());

        String discussionGroupId = entity.getDiscussionGroupId();
        if (discussionGroupId != null) {
            stmt.bindString(13, discussionGroupId);
        }

        String dept = entity.getDept();
        if (dept != null) {
            stmt.bindString(14, dept);
        }

        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(15, pos);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(16, creatorId);
        }
        // LocalSendState has ordinal 16, so it binds at 17; its neighbours on both sides are
        // nullable strings.
        stmt.bindLong(17, entity.getLocalSendState());

        String recentAtMeInfos = entity.getRecentAtMeInfos();
        if (recentAtMeInfos != null) {
            stmt.bindString(18, recentAtMeInfos);
        }

        String avatarUploadTime = entity.getAvatarUploadTime();
        if (avatarUploadTime != null) {
            stmt.bindString(19, avatarUploadTime);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(20, avatar);
        }

        // TopTime and TopFlag bind at 21 and 22 in the same order as their columns; swapping the
        // two lines would store each value in the other's column without any error.
        stmt.bindLong(21, entity.getTopTime());
        stmt.bindLong(22, entity.getTopFlag());

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(23, draft);
        }
        // DraftTime is NOT NULL even though Draft beside it is nullable, so a row with no draft
        // still stores 0 here.
        stmt.bindLong(24, entity.getDraftTime());

        String msgUrlType = entity.getMsgUrlType();
        if (msgUrlType != null) {
            stmt.bindString(25, msgUrlType);
        }

        // Position 26 is the last, equal to MsgBaseBody's ordinal 25 plus one; a new column must
        // bind at 27 in both overloads.
        String msgBaseBody = entity.getMsgBaseBody();
        if (msgBaseBody != null) {
            stmt.bindString(26, msgBaseBody);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for the Android framework statement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentChatVO entity) {
        // Reset for the same reason as in the other overload: skipped nullable fields must be
        // NULL, not left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(2, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(3, targetName);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(5, subType);
        }

        String langJson = entity.getLangJson();
        if (langJson != null) {
            stmt.bindString(6, langJson);
        }

        String msgShow = entity.getMsgShow();
        if (msgShow != null) {
            stmt.bindString(7, msgShow);
        }
        stmt.bindLong(8, entity.getTime());

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }

        String extraType = entity.getExtraType();
        if (extraType != null) {
            stmt.bindString(10, extraType);
        }
        stmt.bindLong(11, entity.getNewMsgCount());
        stmt.bindLong(12, entity.getOnline());

        String discussionGroupId = entity.getDiscussionGroupId();
        if (discussionGroupId != null) {
            stmt.bindString(13, discussionGroupId);
        }

        String dept = entity.getDept();
        if (dept != null) {
            stmt.bindString(14, dept);
        }

        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(15, pos);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(16, creatorId);
        }
        stmt.bindLong(17, entity.getLocalSendState());

        String recentAtMeInfos = entity.getRecentAtMeInfos();
        if (recentAtMeInfos != null) {
            stmt.bindString(18, recentAtMeInfos);
        }

        String avatarUploadTime = entity.getAvatarUploadTime();
        if (avatarUploadTime != null) {
            stmt.bindString(19, avatarUploadTime);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(20, avatar);
        }

        stmt.bindLong(21, entity.getTopTime());
        stmt.bindLong(22, entity.getTopFlag());

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(23, draft);
        }
        stmt.bindLong(24, entity.getDraftTime());

        String msgUrlType = entity.getMsgUrlType();
        if (msgUrlType != null) {
            stmt.bindString(25, msgUrlType);
        }

        String msgBaseBody = entity.getMsgBaseBody();
        if (msgBaseBody != null) {
            stmt.bindString(26, msgBaseBody);
        }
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
    public RecentChatVO readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i: with offset 0, msgBaseBody is at cursor
        // column 25; with offset 10, _id is at 10 and msgBaseBody at 35. A primitive getLong
        // cannot return null, so the isNull check is what keeps a NULL id as null. The 26
        // arguments must follow the order of RecentChatVO's constructor parameters.
        RecentChatVO entity = new RecentChatVO( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // langJson
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgShow
                cursor.getLong(offset + 7), // time
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extraType
                cursor.getInt(offset + 10), // newMsgCount
                cursor.getInt(offset + 11), // online
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // discussionGroupId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dept
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pos
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // creatorId
                cursor.getInt(offset + 16), // localSendState
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // recentAtMeInfos
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // avatarUploadTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // avatar
                cursor.getLong(offset + 20), // topTime
                cursor.getInt(offset + 21), // topFlag
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // draft
                cursor.getLong(offset + 23), // draftTime
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // msgUrlType
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // msgBaseBody
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place using the same offsets as the constructor-based
     * overload; every mapped field is overwritten, so NULL columns set their fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, RecentChatVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLangJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgShow(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Primitive columns are read without isNull checks because createTable declares them NOT
        // NULL.
        entity.setTime(cursor.getLong(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtraType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNewMsgCount(cursor.getInt(offset + 10));
        entity.setOnline(cursor.getInt(offset + 11));
        entity.setDiscussionGroupId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDept(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPos(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatorId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalSendState(cursor.getInt(offset + 16));
        entity.setRecentAtMeInfos(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAvatarUploadTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAvatar(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTopTime(cursor.getLong(offset + 20));
        entity.setTopFlag(cursor.getInt(offset + 21));
        entity.setDraft(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDraftTime(cursor.getLong(offset + 23));
        entity.setMsgUrlType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMsgBaseBody(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * Because _id is an INTEGER PRIMARY KEY it is the table's rowid, so the rowId from the insert
     * is the new _id; an insert returning 7 sets the entity's id to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(RecentChatVO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(RecentChatVO entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True once the entity has been inserted or loaded, since both paths set the id.
     */
    @Override
    public boolean hasKey(RecentChatVO entity) {
        return entity.getId() != null;
    }

    /**
     * Reports to the base class that RecentChatVO instances may be changed after creation; the
     * setter-based readEntity overload and updateKeyAfterInsert both write into existing
     * instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
