/*
 * Checks RingComboDao against a fresh database in each test: saving, reading one record by id and
 * all records, deleting, and how an unknown id and a repeated id are handled. AppTest clears the
 * DAO singleton before each test, so getInstace here binds to the current test's application.
 */
package com.bw.mobiletv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bw.mobiletv.db.bean.BwMusicCombo;
import com.bw.mobiletv.ui.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class RingComboDaoTest extends AppTest {

    private RingComboDao dao;

    @Before
    public void openDao() {
        // Runs after AppTest's @Before, because JUnit runs a superclass's @Before methods first,
        // so this always gets a new instance.
        dao = RingComboDao.getInstace(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedRecordsAreFoundAndDeleted() {
        assertTrue(dao.saveRingCombo("698000000001", "经典流行包月"));
        assertTrue(dao.saveRingCombo("698000000002", "轻音乐包月"));

        assertEquals("经典流行包月", dao.queryById("698000000001").getName());
        List<BwMusicCombo> all = dao.queryAll();
        assertEquals(2, all.size());
        // queryAll is expected in save order, with the first id saved coming first.
        assertEquals("698000000001", all.get(0).getId());
        assertEquals("轻音乐包月", all.get(1).getName());

        // Delete is expected to report true for an id that exists.
        assertTrue(dao.deleteRingCombo("698000000001"));
        assertNull(dao.queryById("698000000001"));
        assertEquals(1, dao.queryAll().size());
    }

    @Test
    public void unknownIdIsNullAndASecondSaveOfAnIdKeepsOneRecord() {
        assertNull(dao.queryById("nothing"));
        assertTrue(dao.queryAll().isEmpty());

        dao.saveRingCombo("698000000001", "经典流行包月");
        // A second save of an existing id reports false and keeps the first name, not "again".
        assertFalse(dao.saveRingCombo("698000000001", "again"));
        assertEquals(1, dao.queryAll().size());
        assertEquals("经典流行包月", dao.queryById("698000000001").getName());
    }
}
