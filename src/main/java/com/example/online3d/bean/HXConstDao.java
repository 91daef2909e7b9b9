/*
 * Maps HXConst to the HXCONST table for greenDAO. Properties names the four columns in order, and
 * createTable and dropTable manage the table. bindValues writes an entity's fields into statement
 * slots 1 to 4, and readKey/readEntity read them back from cursor columns offset to offset+3. The
 * key is the caller-supplied userId text, so inserts never generate a key.
 */
package com.example.online3d.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HXCONST".
 */
public class HXConstDao extends AbstractDao<HXConst, String> {

    public static final String TABLENAME = "HXCONST";

    /**
     * Properties of entity HXConst.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the binding slots (ordinal+1) and the cursor offsets;
         * reordering one without the others mixes up columns.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
    }

    public HXConstDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "HXCONST" (...),
        // so a repeated call does nothing; with false it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HXCONST\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"STATUS\" TEXT);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HXCONST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HXConst entity) {
        // Clearing first matters because null fields are skipped; otherwise a reused statement
        // would keep the previous entity's value in that slot.
        stmt.clearBindings();
        bind(stmt, 1, entity.getUserId());
        bind(stmt, 2, entity.getAvatar());
        bind(stmt, 3, entity.getNickName());
        bind(stmt, 4, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HXConst entity) {
        stmt.clearBindings();
        // Same column order as the DatabaseStatement overload; a null value leaves its slot
        // unbound, which SQLite reads as NULL.
        String[] values = {entity.getUserId(), entity.getAvatar(), entity.getNickName(), entity.getStatus()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    private static void bind(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a SQL NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HXConst readEntity(Cursor cursor, int offset) {
        HXConst entity = new HXConst();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HXConst entity, int offset) {
        // offset lets this read an entity whose columns start partway through a cursor row; for
        // example, offset 4 reads USER_ID from column 4.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(HXConst entity, long rowId) {
        // The key is the caller's userId, so the SQLite rowId is ignored.
        return entity.getUserId();
    }

    @Override
    public String getKey(HXConst entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(HXConst entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
