/*
 * Maps ContactsInfoVO objects to rows of the CONTACTS_INFO_VO SQLite table for greenDAO. One
 * sequence of 36 columns governs all of it: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in both bindValues methods, and the cursor offsets in
 * readVo and the three-argument readEntity. So a bind index is always ordinal plus one, and a
 * cursor column is always offset plus ordinal. Writes go from entity through bindValues to a
 * statement, and reads go from cursor through readVo or readEntity. An insert with a null id gets
 * its generated key back through updateKeyAfterInsert. String fields may be NULL, while int and
 * boolean fields are NOT NULL columns, with booleans stored as 1 or 0.
 */
package com.neusoft.snap.db.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.snap.vo.ContactsInfoVO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 联系人表.
 * <p>
 * DAO - 数据级别的数据访问对象（Data Access Object） .
 */
public class ContactsInfoVODao  extends AbstractDao<ContactsInfoVO, Long> {

    /**
     * greenDAO's DaoConfig reads this static field by reflection to learn the table name, so its
     * name must stay as it is. Its value must also match the table name written in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "CONTACTS_INFO_VO";

    /**
     * DaoConfig reads this nested class by reflection, and queries use its entries in conditions
     * such as Properties.UserId.eq(value). Each entry gives the ordinal, Java type, field name,
     * primary-key flag and column name. The ordinal fixes the column's position in statements and
     * cursors.
     */
    public static class Properties {
        /**
         * This is the only property with the key flag set to true, and it is stored in the "_id"
         * column. Being a Long, it can be null before an insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Relation = new Property(3, String.class, "relation", false, "RELATION");
        public final static Property Pos = new Property(4, String.class, "pos", false, "POS");
        /**
         * Primitive types such as this int map to NOT NULL columns. They are bound on every write,
         * unlike the String properties.
         */
        public final static Property Vp = new Property(5, int.class, "vp", false, "VP");
        public final static Property Mobilephone = new Property(6, String.class, "mobilephone", false, "MOBILEPHONE");
        public final static Property Telephone = new Property(7, String.class, "telephone", false, "TELEPHONE");
        public final static Property Gender = new Property(8, String.class, "gender", false, "GENDER");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property TaskAmount = new Property(10, int.class, "taskAmount", false, "TASK_AMOUNT");
        /**
         * Boolean properties are stored as INTEGER 0 or 1. For example, adminState true is bound
         * as 1 at index 12 and read back through getShort(offset + 11) != 0.
         */
        public final static Property AdminState = new Property(11, boolean.class, "adminState", false, "ADMIN_STATE");
        public final static Property SortLetters = new Property(12, String.class, "sortLetters", false, "SORT_LETTERS");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property WorkPlace = new Property(14, String.class, "workPlace", false, "WORK_PLACE");
        public final static Property Birthday = new Property(15, String.class, "birthday", false, "BIRTHDAY");
        public final static Property StaffId = new Property(16, String.class, "staffId", false, "STAFF_ID");
        public final static Property TeamAdmin = new Property(17, boolean.class, "teamAdmin", false, "TEAM_ADMIN");
        public final static Property HasOuters = new Property(18, boolean.class, "hasOuters", false, "HAS_OUTERS");
        public final static Property Region = new Property(19, String.class, "region", false, "REGION");
        public final static Property Address = new Property(20, String.class, "address", false, "ADDRESS");
        public final static Property Fax = new Property(21, String.class, "fax", false, "FAX");
        public final static Property StarFriend = new Property(22, boolean.class, "starFriend", false, "STAR_FRIEND");
        public final static Property MobileContactName = new Property(23, String.class, "mobileContactName", false, "MOBILE_CONTACT_NAME");
        public final static Property Name = new Property(24, String.class, "name", false, "NAME");
        public final static Property Introduce = new Property(25, String.class, "introduce", false, "INTRODUCE");
        public final static Property DeptInfos = new Property(26, String.class, "deptInfos", false, "DEPT_INFOS");
        public final static Property OuterDepts = new Property(27, String.class, "outerDepts", false, "OUTER_DEPTS");
        public final static Property NotShowFields = new Property(28, String.class, "notShowFields", false, "NOT_SHOW_FIELDS");
        public final static Property Hide = new Property(29, int.class, "hide", false, "HIDE");
        public final static Property HideMobile = new Property(30, int.class, "hideMobile", false, "HIDE_MOBILE");
        public final static Property Company = new Property(31, String.class, "company", false, "COMPANY");
        public final static Property FriendSwitch = new Property(32, int.class, "friendSwitch", false, "FRIEND_SWITCH");
        public final static Property DeptType = new Property(33, String.class, "deptType", false, "DEPT_TYPE");
        public final static Property Authentication = new Property(34, String.class, "authentication", false, "AUTHENTICATION");
        /**
         * The last ordinal is 35, so a full row spans 36 columns. A new property would take
         * ordinal 36 and needs matching entries in createTable, both bindValues methods, readVo
         * and the three-argument readEntity.
         */
        public final static Property ThirdUserId = new Property(35, String.class, "thirdUserId", false, "THIRD_USER_ID");
    }

    /**
     * Receives the DaoConfig that DaoSession cloned and gave an identity scope, plus the owning
     * session, and hands both to AbstractDao.
     */
    public ContactsInfoVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     * @param db
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. Running it
        // against a database that already has the table then does nothing instead of failing with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order mirrors the Properties ordinals, which the bind indexes and cursor offsets
        // also follow. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a row id when
        // none is bound. The primitive fields are NOT NULL because bindValues always supplies a
        // value for them.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_INFO_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                ("\"RELATION\" TEXT," + // 3: relation
                    "\"POS\" TEXT," + // 4: pos
                    "\"VP\" INTEGER NOT NULL ," + // 5: vp
                    "\"MOBILEPHONE\" TEXT," + // 6: mobilephone
                    "\"TELEPHONE\" TEXT," + // 7: telephone
                    "\"GENDER\" TEXT," + // 8: gender
                    "\"EMAIL\" TEXT," + // 9: email
                    "\"TASK_AMOUNT\" INTEGER NOT NULL ," + // 10: taskAmount
                    "\"ADMIN_STATE\" INTEGER NOT NULL ," + // 11: adminState
                    "\"SORT_LETTERS\" TEXT," + // 12: sortLetters
                    "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                    "\"WORK_PLACE\" TEXT," + // 14: workPlace
                    "\"BIRTHDAY\" TEXT," + // 15: birthday
                    "\"STAFF_ID\" TEXT," + // 16: staffId
                    "\"TEAM_ADMIN\" INTEGER NOT NULL ," + // 17: teamAdmin
                    "\"HAS_OUTERS\" INTEGER NOT NULL ," + // 18: hasOuters
                    "\"REGION\" TEXT," + // 19: region
                    "\"ADDRESS\" TEXT," + // 20: address
                    "\"FAX\" TEXT," + // 21: fax
                    "\"STAR_FRIEND\" INTEGER NOT NULL ," + // 22: starFriend
                    "\"MOBILE_CONTACT_NAME\" TEXT," + // 23: mobileContactName
                    "\"NAME\" TEXT," + // 24: name
                    "\"INTRODUCE\" TEXT," + // 25: introduce
                    "\"DEPT_INFOS\" TEXT," + // 26: deptInfos
                    "\"OUTER_DEPTS\" TEXT," + // 27: outerDepts
                    "\"NOT_SHOW_FIELDS\" TEXT," + // 28: notShowFields
                    "\"HIDE\" INTEGER NOT NULL ," + // 29: hide
                    "\"HIDE_MOBILE\" INTEGER NOT NULL ," + // 30: hideMobile
                    "\"COMPANY\" TEXT," + // 31: company
                    "\"FRIEND_SWITCH\" INTEGER NOT NULL ," + // 32: friendSwitch
                    "\"DEPT_TYPE\" TEXT," + // 33: deptType
                    "\"AUTHENTICATION\" TEXT," + // 34: authentication
                    "\"THIRD_USER_ID\" TEXT);") // 35: thirdUserId
        );
    }

    /**
     * 删除表
     * @param db
     * @param ifExists
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing. Either way, every stored contact row is removed together with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_INFO_VO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsInfoVO entity) {
        // Prepared statements are reused between entities, so earlier values must be cleared
        // first. Any parameter skipped below because its value is null is then NULL, rather than a
        // value left over from the previous row.
        stmt.clearBindings();

        // A null id stays unbound, so the _id parameter is NULL and SQLite picks the next
        // AUTOINCREMENT row id. A non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable String follows one pattern: bind it at ordinal plus one when it is
        // non-null, otherwise leave the parameter NULL. For example, userId has ordinal 1 and goes
        // to index 2.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(4, relation);
        }

        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(5, pos);
        }
        // vp maps to an int column, so it is bound unconditionally, including when it is 0.
        stmt.bindLong(6, entity.getVp());

        String mobilephone = entity.getMobilephone();
        if (mobilephone != null) {
            stmt.bindString(7, mobilephone);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
        stmt.bindLong(11, entity.getTaskAmount());
        // SQLite has no boolean type, so the flag becomes 1L or 0L. The read side turns any
        // non-zero value back into true.
        stmt.bindLong(12, entity.getAdminState() ? 1L: 0L);

        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(13, sortLetters);
        }
        // type has ordinal 13 and is bound at index 14. Like every int field, it is never left
        // NULL.
        stmt.bindLong(14, entity.getType());

        String workPlace = entity.getWorkPlace();
        if (workPlace != null) {
            stmt.bindString(15, workPlace);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(16, birthday);
        }

        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(17, staffId);
        }
        stmt.bindLong(18, entity.getTeamAdmin() ? 1L: 0L);
        stmt.bindLong(19, entity.getHasOuters() ? 1L: 0L);

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(20, region);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(21, address);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(22, fax);
        }
        stmt.bindLong(23, entity.getStarFriend() ? 1L: 0L);

        String mobileContactName = entity.getMobileContactName();
        if (mobileContactName != null) {
            stmt.bindString(24, mobileContactName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(25, name);
        }

        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(26, introduce);
        }

        String deptInfos = entity.getDeptInfos();
        if (deptInfos != null) {
            stmt.bindString(27, deptInfos);
        }

        String outerDepts = entity.getOuterDepts();
        if (outerDepts != null) {
            stmt.bindString(28, outerDepts);
        }

        String notShowFields = entity.getNotShowFields();
        if (notShowFields != null) {
            stmt.bindString(29, notShowFields);
        }
        // hide and hideMobile have ordinals 29 and 30, so they bind at 30 and 31. A shifted index
        // here would quietly write the value into the neighbouring column.
        stmt.bindLong(30, entity.getHide());
        stmt.bindLong(31, entity.getHideMobile());

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(32, company);
        }
        stmt.bindLong(33, entity.getFriendSwitch());

        String deptType = entity.getDeptType();
        if (deptType != null) {
            stmt.bindString(34, deptType);
        }

        String authentication = entity.getAuthentication();
        if (authentication != null) {
            stmt.bindString(35, authentication);
        }

        String thirdUserId = entity.getThirdUserId();
        if (thirdUserId != null) {
            // Index 36 is the last parameter, matching ordinal 35 and the final column declared in
            // createTable.
            stmt.bindString(36, thirdUserId);
        }
    }

    /**
     * Performs the same mapping as the DatabaseStatement overload, written against Android's
     * SQLiteStatement type. Both overloads must keep identical indexes, or rows written through
     * one would read back differently from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsInfoVO entity) {
        // An SQLiteStatement also keeps earlier bindings, so this clear serves the same purpose as
        // in the other overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(4, relation);
        }

        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(5, pos);
        }
        stmt.bindLong(6, entity.getVp());

        String mobilephone = entity.getMobilephone();
        if (mobilephone != null) {
            stmt.bindString(7, mobilephone);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
        stmt.bindLong(11, entity.getTaskAmount());
        stmt.bindLong(12, entity.getAdminState() ? 1L: 0L);

        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(13, sortLetters);
        }
        stmt.bindLong(14, entity.getType());

        String workPlace = entity.getWorkPlace();
        if (workPlace != null) {
            stmt.bindString(15, workPlace);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(16, birthday);
        }

        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(17, staffId);
        }
        stmt.bindLong(18, entity.getTeamAdmin() ? 1L: 0L);
        stmt.bindLong(19, entity.getHasOuters() ? 1L: 0L);

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(20, region);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(21, address);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(22, fax);
        }
        stmt.bindLong(23, entity.getStarFriend() ? 1L: 0L);

        String mobileContactName = entity.getMobileContactName();
        if (mobileContactName != null) {
            stmt.bindString(24, mobileContactName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(25, name);
        }

        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(26, introduce);
        }

        String deptInfos = entity.getDeptInfos();
        if (deptInfos != null) {
            stmt.bindString(27, deptInfos);
        }

        String outerDepts = entity.getOuterDepts();
        if (outerDepts != null) {
            stmt.bindString(28, outerDepts);
        }

        String notShowFields = entity.getNotShowFields();
        if (notShowFields != null) {
            stmt.bindString(29, notShowFields);
        }
        stmt.bindLong(30, entity.getHide());
        stmt.bindLong(31, entity.getHideMobile());

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(32, company);
        }
        stmt.bindLong(33, entity.getFriendSwitch());

        String deptType = entity.getDeptType();
        if (deptType != null) {
            stmt.bindString(34, deptType);
        }

        String authentication = entity.getAuthentication();
        if (authentication != null) {
            stmt.bindString(35, authentication);
        }

        String thirdUserId = entity.getThirdUserId();
        if (thirdUserId != null) {
            stmt.bindString(36, thirdUserId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the cursor column at offset, which is where _id (ordinal 0) sits
        // within the row.
        return readKeyValue(cursor, offset);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
        // Returns null when _id is SQL NULL rather than reading a number from an empty column. For
        // example, offset 0 on a row whose _id is 42 yields 42L.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ContactsInfoVO readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the current row. greenDAO passes offset so the same code
        // works when this entity's columns begin later in a wider row.
        return readVo(cursor, offset);
    }

    public ContactsInfoVO readVo(Cursor cursor, int offset) {
        // Arguments run through ordinals 0 to 35 and must match the parameter order of the
        // ContactsInfoVO constructor. Nullable columns are checked with isNull first, and NOT NULL
        // columns are read directly. For example, with offset 3, vp comes from cursor column 8 and
        // thirdUserId from column 38.
        return new ContactsInfoVO(
                // id
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                // relation
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                // pos
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                // vp
                cursor.getInt(offset + 5),
                // mobilephone
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                // telephone
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                // gender
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                // email
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                // taskAmount
                cursor.getInt(offset + 10),
                // adminState
                cursor.getShort(offset + 11) != 0,
                // sortLetters
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                // type
                cursor.getInt(offset + 13),
                // workPlace
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                // birthday
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                // staffId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                // teamAdmin
                cursor.getShort(offset + 17) != 0,
                // hasOuters
                cursor.getShort(offset + 18) != 0,
                // region
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                // address
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                // fax
                cursor.isNull(offset + 21)  ? null : cursor.getString(offset + 21),
                // starFriend
                cursor.getShort(offset + 22) != 0,
                // mobileContactName
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
                // name
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
                // introduce
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
                // deptInfos
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
                // outerDepts
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
                // notShowFields
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
                // hide
                cursor.getInt(offset + 29),
                // hideMobile
                cursor.getInt(offset + 30),
                // company
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
                // friendSwitch
                cursor.getInt(offset + 32),
                // deptType
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
                // authentication
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
                // thirdUserId
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35)
        );
    }

     /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsInfoVO entity, int offset) {

        // Overwrites every field of an existing entity in the same order as readVo, which greenDAO
        // uses for in-place reloads such as refresh. The two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPos(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Int columns skip the isNull check because they are declared NOT NULL, so a value is
        // always present.
        entity.setVp(cursor.getInt(offset + 5));
        entity.setMobilephone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTelephone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTaskAmount(cursor.getInt(offset + 10));
        // Any non-zero stored value reads as true, so only a stored 0 gives false.
        entity.setAdminState(cursor.getShort(offset + 11) != 0);
        entity.setSortLetters(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setWorkPlace(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBirthday(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStaffId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTeamAdmin(cursor.getShort(offset + 17) != 0);
        entity.setHasOuters(cursor.getShort(offset + 18) != 0);
        entity.setRegion(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAddress(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFax(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStarFriend(cursor.getShort(offset + 22) != 0);
        entity.setMobileContactName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIntroduce(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDeptInfos(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOuterDepts(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setNotShowFields(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setHide(cursor.getInt(offset + 29));
        entity.setHideMobile(cursor.getInt(offset + 30));
        entity.setCompany(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFriendSwitch(cursor.getInt(offset + 32));
        entity.setDeptType(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setAuthentication(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // The last column is at offset + 35. Adding a column needs a line here as well as in
        // readVo and the bindValues methods.
        entity.setThirdUserId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ContactsInfoVO entity) {
        // Delegates to keyOf, which returns null for a null entity instead of throwing.
        return keyOf(entity);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactsInfoVO entity, long rowId) {
        // Called after an insert with the row id SQLite produced. assignKey writes that id into
        // the entity, so getId() afterwards returns the database key.
        return assignKey(entity, rowId);
    }

    protected final Long assignKey(ContactsInfoVO entity, long rowId) {
        // Overwrites any id already set. For example, an entity inserted with a null id that
        // receives row id 42 ends with getId() returning 42, and 42 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }


    public Long keyOf(ContactsInfoVO entity) {
        // The null check makes a null entity give a null key instead of a NullPointerException.
        return entity != null? entity.getId(): null;
    }

    public boolean hasId(ContactsInfoVO entity) {
        // Unlike keyOf, this dereferences entity directly, so a null argument throws
        // NullPointerException. An id of 0 still counts as present, because only null means
        // absent.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactsInfoVO entity) {
        // greenDAO uses this to tell entities that already have a key from new ones, for example
        // in save, which updates keyed entities and inserts the rest.
        return hasId(entity);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
