/*
 * Uses the DbHelper of the TaskCacheManager singleton to check three DAOs and one comparator.
 * DevAppDao and AdPositionDao save rows keyed by id, or by package, channel and service type, and
 * return the latest; save returns 2 on the first write and 1 when it replaces a row.
 * AdCompensationDao maps raw rows by state for TaskFinishChecker. The second test checks that
 * TaskDateComparator puts undated tasks first.
 */
package com.vellator.jh.wall.db;

import com.vellator.jh.wall.cache.DbHelper;
import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.AdJhTaskRecord;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.TaskRecord;
import com.vellator.jh.wall.entity.sort.TaskDateComparator;
import com.vellator.jh.wall.manager.TaskFinishChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * The helper comes from the app-wide TaskCacheManager, so these DAOs use the same tables the
     * wall code reads.
     */
    private final DbHelper db = TaskCacheManager.getInstance(RuntimeEnvironment.getApplication()).getDbHelper();

    @Test
    public void daosSaveAndReadBack() {
        DevAppDao devApps = new DevAppDao(db);
        // An empty table gives null rather than an empty DevApp.
        assertNull(devApps.findLatest());
        DevApp app = new DevApp();
        app.setId("demo01");
        app.setPointRate(1.5f);
        app.setUnit("u");
        // The first save of id demo01 returns 2.
        assertEquals(2, devApps.save(app));
        app.setBlacklist("11:A");
        // Saving the same id again returns 1, and the read below returns the new blacklist, so the
        // row was replaced.
        assertEquals(1, devApps.save(app));
        DevApp read = devApps.findLatest();
        assertEquals("demo01", read.getId());
        assertEquals(1.5f, read.getPointRate(), 0);
        assertEquals("11:A", read.getBlacklist());

        AdPositionDao positions = new AdPositionDao(db);
        TaskRecord record = new TaskRecord();
        record.setPackageName("com.x");
        record.setQudao(2);
        record.setServiceType(5);
        record.setPosition(3);
        // A position row is found by package, qudao and service type together.
        assertEquals(2, positions.save(record));
        record.setPosition(4);
        // Same triple, so the second save replaces the first and findLatest returns position 4.
        assertEquals(1, positions.save(record));
        assertEquals(4, positions.findLatest("com.x", 2, 5).getPosition());
        // Service type 6 was never saved, so no row matches.
        assertNull(positions.findLatest("com.x", 2, 6));

        AdCompensationDao compensation = new AdCompensationDao(db);
        // Rows are inserted with raw SQL so the map is built only from stored data; name is
        // package plus version, "com.x" + "1.0" = "com.x1.0".
        db.getWritableDb().execSQL("insert into adCompensation (id, name, state, startTime) values (?, ?, ?, ?)",
                new Object[]{"1", "com.x1.0", 3, "1700000000000"});
        db.getWritableDb().execSQL("insert into adCompensation (id, name, state) values (?, ?, ?)",
                new Object[]{"2", "com.y1.0", 2});
        // Only the state-3 row is kept; the state-2 row for com.y is left out, so com.y is not
        // finished.
        Map<String, AdJhTaskRecord> finished = compensation.mapByState(3);
        assertEquals(1, finished.size());
        assertTrue(TaskFinishChecker.isFinished(finished, "com.x", "1.0"));
        assertFalse(TaskFinishChecker.isFinished(finished, "com.y", "1.0"));
    }

    @Test
    public void tasksSortByDueDateWithUndatedFirst() {
        List<AdJhTaskApp> tasks = new ArrayList<AdJhTaskApp>();
        // The null date sits between two dated tasks, so the sort must move it to the front and
        // order the other two.
        for (String date : Arrays.asList("2024-05-03", null, "2024-05-01")) {
            AdJhTaskApp task = new AdJhTaskApp();
            task.setDueDate(date);
            tasks.add(task);
        }
        Collections.sort(tasks, new TaskDateComparator());
        assertNull(tasks.get(0).getDueDate());
        assertEquals("2024-05-01", tasks.get(1).getDueDate());
        assertEquals("2024-05-03", tasks.get(2).getDueDate());
    }
}
