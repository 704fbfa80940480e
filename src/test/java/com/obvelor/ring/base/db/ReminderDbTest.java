/*
 * Round-trips a RemindData through the DAO from DBHelper's session and through a Parcel. Two
 * objects are compared by their marshalled Parcel bytes, so every field writeToParcel writes is
 * covered without per-field asserts. The session cache is cleared before each load so that rows
 * are read back from the database rather than returned from memory.
 */
package com.obvelor.ring.base.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.obvelor.ring.bean.RemindData;
import com.obvelor.ring.db.generate.DaoSession;
import com.obvelor.ring.db.generate.RemindDataDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reminders kept in the database the app opens at start, and through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDbTest {

    static RemindData reminder() {
        // The id is null so that insert assigns one and sets it on the object.
        return new RemindData(null, 42, "2026-12-17", "05:40", "07:10", "12:05", "14:30", "16:50", "18:20",
                "fajr.mp3", "sunrise.mp3", "dhuhr.mp3", "asr.mp3", "maghrib.mp3", "isha.mp3",
                1, 2, 3, 4, 5, 6, true, false, true, false, true, false);
    }

    /** Every field, as the Parcel writes it. */
    static byte[] fields(RemindData data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Two reminders count as equal in these tests when these bytes match.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void insertLoadUpdateQueryAndDelete() {
        DaoSession session = DBHelper.getDaoSession();
        RemindDataDao dao = session.getRemindDataDao();
        RemindData data = reminder();
        long id = dao.insert(data);
        assertEquals(Long.valueOf(id), data.getId());

        // Without clearing, greenDAO's identity scope could return the same instance, and the
        // comparison would then show nothing about the stored row.
        session.clear();
        RemindData loaded = dao.load(id);
        assertArrayEquals(fields(data), fields(loaded));

        loaded.setNoonPray("12:10");
        loaded.setIshaFlag(true);
        dao.update(loaded);
        session.clear();
        assertArrayEquals(fields(loaded), fields(dao.load(id)));

        List<RemindData> byDate = dao.queryBuilder().where(RemindDataDao.Properties.PrayDate.eq("2026-12-17")).list();
        assertEquals(1, byDate.size());
        assertEquals("12:10", byDate.get(0).getNoonPray());
        // No stored row has this business id, so the count is zero.
        assertEquals(0, dao.queryBuilder().where(RemindDataDao.Properties.BusinessId.eq(7)).count());

        dao.deleteByKey(id);
        session.clear();
        assertNull(dao.load(id));
    }

    @Test
    public void nullColumnsStayNullAndReminderSurvivesAParcel() {
        RemindData data = reminder();
        data.setMorningPray(null);
        RemindDataDao dao = DBHelper.getDaoSession().getRemindDataDao();
        long id = dao.insert(data);
        DBHelper.getDaoSession().clear();
        assertNull(dao.load(id).getMorningPray());

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The read position is rewound to the start after writing; otherwise createFromParcel
        // would begin reading past the data.
        parcel.setDataPosition(0);
        RemindData copy = RemindData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The insert above set the id, so the copy must carry it.
        assertNotNull(copy.getId());
        assertArrayEquals(fields(data), fields(copy));
        assertEquals("isha.mp3", copy.getIshaAudio());
    }
}
