/*
 * Maps RemindData objects to rows of the REMIND_DATA SQLite table for the greenDAO AbstractDao
 * base class, which calls these hooks when it inserts, updates, loads or deletes. Writing goes
 * through bindValues, which copies every entity field into a prepared statement in one fixed
 * column order; reading goes through readKey and the two readEntity methods, which pull the same
 * columns back from a cursor in that order. The Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes and the cursor offsets must all agree, so a column added or
 * moved in one place has to be changed in all of them. The row key is a nullable Long id that
 * SQLite assigns and updateKeyAfterInsert copies back into the entity.
 */
package com.obvelor.ring.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelor.ring.bean.RemindData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMIND_DATA".
*/
public class RemindDataDao extends AbstractDao<RemindData, Long> {

    /**
     * Table name shared by the static createTable and dropTable SQL and available to callers
     * building raw queries.
     */
    public static final String TABLENAME = "REMIND_DATA";

    /**
     * Properties of entity RemindData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal passed to each Property is its column position, equal to the cursor offset
         * used in readEntity; the statement bind index is always one higher, so Id at ordinal 0
         * binds at index 1. Only Id is marked as the primary key and maps to the column "_id"
         * rather than an upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * BUSINESS_ID is an int column declared NOT NULL, so it is always bound and always read
         * with getInt, never checked for null.
         */
        public final static Property BusinessId = new Property(1, int.class, "businessId", false, "BUSINESS_ID");
        /**
         * PRAY_DATE is a String but its column is NOT NULL, so it is the one text field that
         * bindValues binds without a null check and readEntity reads without isNull.
         */
        public final static Property PrayDate = new Property(2, String.class, "prayDate", false, "PRAY_DATE");
        public final static Property MorningPray = new Property(3, String.class, "morningPray", false, "MORNING_PRAY");
        public final static Property SunriseTime = new Property(4, String.class, "sunriseTime", false, "SUNRISE_TIME");
        public final static Property NoonPray = new Property(5, String.class, "noonPray", false, "NOON_PRAY");
        public final static Property AfternoonPray = new Property(6, String.class, "afternoonPray", false, "AFTERNOON_PRAY");
        public final static Property DuskPray = new Property(7, String.class, "duskPray", false, "DUSK_PRAY");
        public final static Property NightPray = new Property(8, String.class, "nightPray", false, "NIGHT_PRAY");
        public final static Property FajrAudio = new Property(9, String.class, "fajrAudio", false, "FAJR_AUDIO");
        public final static Property SunriseAudio = new Property(10, String.class, "sunriseAudio", false, "SUNRISE_AUDIO");
        public final static Property DhuhrAudio = new Property(11, String.class, "dhuhrAudio", false, "DHUHR_AUDIO");
        public final static Property AsrAudio = new Property(12, String.class, "asrAudio", false, "ASR_AUDIO");
        public final static Property MaghribAudio = new Property(13, String.class, "maghribAudio", false, "MAGHRIB_AUDIO");
        public final static Property IshaAudio = new Property(14, String.class, "ishaAudio", false, "ISHA_AUDIO");
        /**
         * The six remind-time fields (ordinals 15 to 20) are Java ints stored in INTEGER NOT NULL
         * columns and bound with bindLong, which widens them without loss.
         */
        public final static Property FajrRemindTime = new Property(15, int.class, "fajrRemindTime", false, "FAJR_REMIND_TIME");
        public final static Property SunriseRemindTime = new Property(16, int.class, "sunriseRemindTime", false, "SUNRISE_REMIND_TIME");
        public final static Property DhuhrRemindTime = new Property(17, int.class, "dhuhrRemindTime", false, "DHUHR_REMIND_TIME");
        public final static Property AsrRemindTime = new Property(18, int.class, "asrRemindTime", false, "ASR_REMIND_TIME");
        public final static Property MaghribRemindTime = new Property(19, int.class, "maghribRemindTime", false, "MAGHRIB_REMIND_TIME");
        public final static Property IshaRemindTime = new Property(20, int.class, "ishaRemindTime", false, "ISHA_REMIND_TIME");
        /**
         * The six flag fields (ordinals 21 to 26) are booleans kept as INTEGER NOT NULL; they are
         * written as 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property FajrFlag = new Property(21, boolean.class, "fajrFlag", false, "FAJR_FLAG");
        public final static Property SunriseFlag = new Property(22, boolean.class, "sunriseFlag", false, "SUNRISE_FLAG");
        public final static Property DhuhrFlag = new Property(23, boolean.class, "dhuhrFlag", false, "DHUHR_FLAG");
        public final static Property AsrFlag = new Property(24, boolean.class, "asrFlag", false, "ASR_FLAG");
        public final static Property MaghribFlag = new Property(25, boolean.class, "maghribFlag", false, "MAGHRIB_FLAG");
        public final static Property IshaFlag = new Property(26, boolean.class, "ishaFlag", false, "ISHA_FLAG");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public RemindDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO bound to a DaoSession as well as its DaoConfig.
     */
    public RemindDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, which is why inserts may leave it
        // unbound and let SQLite pick the next id. Columns without NOT NULL here are exactly the
        // ones that bindValues may leave unbound and readEntity checks with isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 1: businessId
                "\"PRAY_DATE\" TEXT NOT NULL ," + // 2: prayDate
                "\"MORNING_PRAY\" TEXT," + // 3: morningPray
                "\"SUNRISE_TIME\" TEXT," + // 4: sunriseTime
                "\"NOON_PRAY\" TEXT," + // 5: noonPray
                "\"AFTERNOON_PRAY\" TEXT," + // 6: afternoonPray
                "\"DUSK_PRAY\" TEXT," + // 7: duskPray
                "\"NIGHT_PRAY\" TEXT," + // 8: nightPray
                "\"FAJR_AUDIO\" TEXT," + // 9: fajrAudio
                "\"SUNRISE_AUDIO\" TEXT," + // 10: sunriseAudio
                "\"DHUHR_AUDIO\" TEXT," + // 11: dhuhrAudio
                "\"ASR_AUDIO\" TEXT," + // 12: asrAudio
                "\"MAGHRIB_AUDIO\" TEXT," + // 13: maghribAudio
                "\"ISHA_AUDIO\" TEXT," + // 14: ishaAudio
                "\"FAJR_REMIND_TIME\" INTEGER NOT NULL ," + // 15: fajrRemindTime
                "\"SUNRISE_REMIND_TIME\" INTEGER NOT NULL ," + // 16: sunriseRemindTime
                "\"DHUHR_REMIND_TIME\" INTEGER NOT NULL ," + // 17: dhuhrRemindTime
                "\"ASR_REMIND_TIME\" INTEGER NOT NULL ," + // 18: asrRemindTime
                "\"MAGHRIB_REMIND_TIME\" INTEGER NOT NULL ," + // 19: maghribRemindTime
                "\"ISHA_REMIND_TIME\" INTEGER NOT NULL ," + // 20: ishaRemindTime
                "\"FAJR_FLAG\" INTEGER NOT NULL ," + // 21: fajrFlag
                "\"SUNRISE_FLAG\" INTEGER NOT NULL ," + // 22: sunriseFlag
                "\"DHUHR_FLAG\" INTEGER NOT NULL ," + // 23: dhuhrFlag
                "\"ASR_FLAG\" INTEGER NOT NULL ," + // 24: asrFlag
                "\"MAGHRIB_FLAG\" INTEGER NOT NULL ," + // 25: maghribFlag
                "\"ISHA_FLAG\" INTEGER NOT NULL );"); // 26: ishaFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; with true the
        // statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's DatabaseStatement wrapper; the
     * SQLiteStatement overload below must bind the same values at the same indexes, or the two
     * write paths would store different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RemindData entity) {
        // Statements are reused across entities, so clearing first resets every parameter to NULL;
        // without it a null field skipped below would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so the NULL goes to the AUTOINCREMENT key and SQLite assigns
        // the row id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one past the property ordinal: BusinessId has ordinal 1 and
        // binds at 2.
        stmt.bindLong(2, entity.getBusinessId());
        // No null check here: the caller must supply a non-null prayDate because PRAY_DATE is
        // declared NOT NULL.
        stmt.bindString(3, entity.getPrayDate());
 
        // Each optional text field is bound only when non-null; otherwise its slot keeps the NULL
        // set by clearBindings. For example, an entity with morningPray null and noonPray set
        // leaves index 4 NULL and binds index 6.
        String morningPray = entity.getMorningPray();
        if (morningPray != null) {
            stmt.bindString(4, morningPray);
        }
 
        String sunriseTime = entity.getSunriseTime();
        if (sunriseTime != null) {
            stmt.bindString(5, sunriseTime);
        }
 
        String noonPray = entity.getNoonPray();
        if (noonPray != null) {
            stmt.bindString(6, noonPray);
        }
 
        String afternoonPray = entity.getAfternoonPray();
        if (afternoonPray != null) {
            stmt.bindString(7, afternoonPray);
        }
 
        String duskPray = entity.getDuskPray();
        if (duskPray != null) {
            stmt.bindString(8, duskPray);
        }
 
        String nightPray = entity.getNightPray();
        if (nightPray != null) {
            stmt.bindString(9, nightPray);
        }
 
        String fajrAudio = entity.getFajrAudio();
        if (fajrAudio != null) {
            stmt.bindString(10, fajrAudio);
        }
 
        String sunriseAudio = entity.getSunriseAudio();
        if (sunriseAudio != null) {
            stmt.bindString(11, sunriseAudio);
        }
 
        String dhuhrAudio = entity.getDhuhrAudio();
        if (dhuhrAudio != null) {
            stmt.bindString(12, dhuhrAudio);
        }
 
        String asrAudio = entity.getAsrAudio();
        if (asrAudio != null) {
            stmt.bindString(13, asrAudio);
        }
 
        String maghribAudio = entity.getMaghribAudio();
        if (maghribAudio != null) {
            stmt.bindString(14, maghribAudio);
        }
 
        String ishaAudio = entity.getIshaAudio();
        if (ishaAudio != null) {
            stmt.bindString(15, ishaAudio);
        }
        // The six remind times fill indexes 16 to 21 unconditionally because the entity exposes
        // them as ints.
        stmt.bindLong(16, entity.getFajrRemindTime());
        stmt.bindLong(17, entity.getSunriseRemindTime());
        stmt.bindLong(18, entity.getDhuhrRemindTime());
        stmt.bindLong(19, entity.getAsrRemindTime());
        stmt.bindLong(20, entity.getMaghribRemindTime());
        stmt.bindLong(21, entity.getIshaRemindTime());
        // Booleans become 1L or 0L, so a true fajrFlag is stored as 1 in FAJR_FLAG at index 22.
        stmt.bindLong(22, entity.getFajrFlag() ? 1L: 0L);
        stmt.bindLong(23, entity.getSunriseFlag() ? 1L: 0L);
        stmt.bindLong(24, entity.getDhuhrFlag() ? 1L: 0L);
        stmt.bindLong(25, entity.getAsrFlag() ? 1L: 0L);
        stmt.bindLong(26, entity.getMaghribFlag() ? 1L: 0L);
        stmt.bindLong(27, entity.getIshaFlag() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, written against the raw Android
     * SQLiteStatement; every index and null check here must match that method.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemindData entity) {
        // Cleared for the same reason as above: reused statements would otherwise carry stale
        // values into the NULL slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBusinessId());
        stmt.bindString(3, entity.getPrayDate());
 
        String morningPray = entity.getMorningPray();
        if (morningPray != null) {
            stmt.bindString(4, morningPray);
        }
 
        String sunriseTime = entity.getSunriseTime();
        if (sunriseTime != null) {
            stmt.bindString(5, sunriseTime);
        }
 
        String noonPray = entity.getNoonPray();
        if (noonPray != null) {
            stmt.bindString(6, noonPray);
        }
 
        String afternoonPray = entity.getAfternoonPray();
        if (afternoonPray != null) {
            stmt.bindString(7, afternoonPray);
        }
 
        String duskPray = entity.getDuskPray();
        if (duskPray != null) {
            stmt.bindString(8, duskPray);
        }
 
        String nightPray = entity.getNightPray();
        if (nightPray != null) {
            stmt.bindString(9, nightPray);
        }
 
        String fajrAudio = entity.getFajrAudio();
        if (fajrAudio != null) {
            stmt.bindString(10, fajrAudio);
        }
 
        String sunriseAudio = entity.getSunriseAudio();
        if (sunriseAudio != null) {
            stmt.bindString(11, sunriseAudio);
        }
 
        String dhuhrAudio = entity.getDhuhrAudio();
        if (dhuhrAudio != null) {
            stmt.bindString(12, dhuhrAudio);
        }
 
        String asrAudio = entity.getAsrAudio();
        if (asrAudio != null) {
            stmt.bindString(13, asrAudio);
        }
 
        String maghribAudio = entity.getMaghribAudio();
        if (maghribAudio != null) {
            stmt.bindString(14, maghribAudio);
        }
 
        String ishaAudio = entity.getIshaAudio();
        if (ishaAudio != null) {
            stmt.bindString(15, ishaAudio);
        }
        stmt.bindLong(16, entity.getFajrRemindTime());
        stmt.bindLong(17, entity.getSunriseRemindTime());
        stmt.bindLong(18, entity.getDhuhrRemindTime());
        stmt.bindLong(19, entity.getAsrRemindTime());
        stmt.bindLong(20, entity.getMaghribRemindTime());
        stmt.bindLong(21, entity.getIshaRemindTime());
        stmt.bindLong(22, entity.getFajrFlag() ? 1L: 0L);
        stmt.bindLong(23, entity.getSunriseFlag() ? 1L: 0L);
        stmt.bindLong(24, entity.getDhuhrFlag() ? 1L: 0L);
        stmt.bindLong(25, entity.getAsrFlag() ? 1L: 0L);
        stmt.bindLong(26, entity.getMaghribFlag() ? 1L: 0L);
        stmt.bindLong(27, entity.getIshaFlag() ? 1L: 0L);
    }

    /**
     * Reads only the primary key from the column at offset, returning null when that cell is NULL
     * so a missing id is not turned into 0 by getLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemindData readEntity(Cursor cursor, int offset) {
        // The cursor columns for this entity start at offset, so the same code works when the row
        // holds other columns first; the arguments must follow the constructor's parameter order,
        // which matches the column ordinals 0 to 26.
        RemindData entity = new RemindData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // businessId
            cursor.getString(offset + 2), // prayDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // morningPray
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sunriseTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // noonPray
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // afternoonPray
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duskPray
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nightPray
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fajrAudio
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sunriseAudio
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dhuhrAudio
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // asrAudio
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // maghribAudio
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ishaAudio
            cursor.getInt(offset + 15), // fajrRemindTime
            cursor.getInt(offset + 16), // sunriseRemindTime
            cursor.getInt(offset + 17), // dhuhrRemindTime
            cursor.getInt(offset + 18), // asrRemindTime
            cursor.getInt(offset + 19), // maghribRemindTime
            cursor.getInt(offset + 20), // ishaRemindTime
            cursor.getShort(offset + 21) != 0, // fajrFlag
            cursor.getShort(offset + 22) != 0, // sunriseFlag
            cursor.getShort(offset + 23) != 0, // dhuhrFlag
            cursor.getShort(offset + 24) != 0, // asrFlag
            cursor.getShort(offset + 25) != 0, // maghribFlag
            cursor.getShort(offset + 26) != 0 // ishaFlag
        );
        // Returns a new instance on every call; the overload below instead overwrites an existing
        // one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemindData entity, int offset) {
        // Refreshes an existing entity in place from the row at offset, field by field in the same
        // column order as the constructor call above, with the same isNull guards on nullable
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.getInt(offset + 1));
        entity.setPrayDate(cursor.getString(offset + 2));
        entity.setMorningPray(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSunriseTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNoonPray(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAfternoonPray(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuskPray(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNightPray(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFajrAudio(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSunriseAudio(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDhuhrAudio(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAsrAudio(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMaghribAudio(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIshaAudio(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFajrRemindTime(cursor.getInt(offset + 15));
        entity.setSunriseRemindTime(cursor.getInt(offset + 16));
        entity.setDhuhrRemindTime(cursor.getInt(offset + 17));
        entity.setAsrRemindTime(cursor.getInt(offset + 18));
        entity.setMaghribRemindTime(cursor.getInt(offset + 19));
        entity.setIshaRemindTime(cursor.getInt(offset + 20));
        // Flags are read with getShort and compared with zero, so any non-zero stored value sets
        // the flag to true.
        entity.setFajrFlag(cursor.getShort(offset + 21) != 0);
        entity.setSunriseFlag(cursor.getShort(offset + 22) != 0);
        entity.setDhuhrFlag(cursor.getShort(offset + 23) != 0);
        entity.setAsrFlag(cursor.getShort(offset + 24) != 0);
        entity.setMaghribFlag(cursor.getShort(offset + 25) != 0);
        entity.setIshaFlag(cursor.getShort(offset + 26) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RemindData entity, long rowId) {
        // After an insert the row id chosen by SQLite is written into the entity, so an entity
        // inserted with a null id gets its key and later updates or deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RemindData entity) {
        // A null entity yields a null key here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RemindData entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity; an entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity type.
        return true;
    }
    
}
