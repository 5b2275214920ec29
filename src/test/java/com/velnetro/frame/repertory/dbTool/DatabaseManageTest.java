/*
 * Exercises DatabaseManage against a real SQLite database under Robolectric. A nested entity with
 * a Long, a String and a boolean field is inserted, read back through raw where clauses, saved
 * over and deleted. Declare points SFrame at a database named "test" in the application's cache
 * directory, and setUp initialises SFrame again before each test.
 */
package com.velnetro.frame.repertory.dbTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velnetro.frame.SFrame;
import com.velnetro.frame.declare.SAppDeclare;
import com.velnetro.frame.declare.SDatabaseDeclare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManageTest {

    /**
     * Field names serve as column names, which is why the where clauses below can say ownerId,
     * keyWord and haveRead.
     */
    @Table(name = "Thing")
    public static class Thing extends BaseEntity {
        private Long ownerId;
        private String keyWord;
        private boolean haveRead;

        public Thing() {
        }

        Thing(Long ownerId, String keyWord, boolean haveRead) {
            this.ownerId = ownerId;
            this.keyWord = keyWord;
            this.haveRead = haveRead;
        }
    }

    static class Declare implements SAppDeclare, SDatabaseDeclare {
        @Override
        public Application getApplication() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public DatabaseInfo getDatabaseInfo() {
            return new DatabaseInfo("test") {
                @Override
                public String getDbPath() {
                    return RuntimeEnvironment.getApplication().getCacheDir().getPath() + "/db";
                }
            };
        }
    }

    @Before
    public void setUp() {
        SFrame.init(new Declare());
    }

    @Test
    public void insertedBeansComeBackThroughWhereClauses() {
        // The apostrophe checks that a quote in a value is stored intact; a literal in a later
        // where clause has to double it.
        DatabaseManage.insert(new Thing(1L, "a'b", false));
        DatabaseManage.insert(new Thing(1L, "c", true));
        DatabaseManage.insert(new Thing(2L, "d", false));

        // "haveRead = 0" matches false, which shows booleans are stored as 0 and 1.
        Thing t = DatabaseManage.getBean(Thing.class, "ownerId=1 and haveRead = 0");
        assertEquals("a'b", t.keyWord);
        assertEquals(Long.valueOf(1), t.ownerId);
        assertNotNull(t.getId());
        // createDate is filled in on insert, in yyyy-MM-dd HH:mm:ss form.
        assertTrue(t.getCreateDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The where text is raw SQL, so the quote in 'a''b' is doubled, as SQL string literals
        // require.
        assertEquals("a'b", DatabaseManage.getBean(Thing.class, "ownerId = 1 and keyWord='a''b'").keyWord);

        // The clause can carry an order by; desc sorts "c" before "a'b", so the haveRead=true row
        // comes first.
        List<Thing> list = DatabaseManage.getList(Thing.class, "ownerId=1 order by keyWord desc");
        assertEquals(2, list.size());
        assertEquals("c", list.get(0).keyWord);
        assertTrue(list.get(0).haveRead);
        // In SQL "= null" is never true, so no row matches and getBean returns null.
        assertNull(DatabaseManage.getBean(Thing.class, "ownerId = null"));
    }

    @Test
    public void saveUpdatesTheMatchingRowOrInserts() {
        // No row matches yet, so this save inserts.
        DatabaseManage.save(new Thing(1L, "x", false), "ownerId=1");
        Thing first = DatabaseManage.getBean(Thing.class, "ownerId=1");

        // This save matches the first row and overwrites it; the asserts below check that there is
        // still one row, with the same id and createDate but the new keyWord.
        DatabaseManage.save(new Thing(1L, "y", true), "ownerId=1");

        List<Thing> list = DatabaseManage.getList(Thing.class, "ownerId=1");
        assertEquals(1, list.size());
        assertEquals("y", list.get(0).keyWord);
        assertEquals(first.getId(), list.get(0).getId());
        assertEquals(first.getCreateDate(), list.get(0).getCreateDate());
    }

    @Test
    public void deleteRemovesOnlyTheMatchingRows() {
        DatabaseManage.insert(new Thing(1L, "a", false));
        DatabaseManage.insert(new Thing(2L, "b", false));

        // delete reports true here after removing the ownerId=1 row, while the ownerId=2 row must
        // remain.
        assertTrue(DatabaseManage.delete(Thing.class, "ownerId=1"));

        assertTrue(DatabaseManage.getList(Thing.class, "ownerId=1").isEmpty());
        assertFalse(DatabaseManage.getList(Thing.class, "ownerId=2").isEmpty());
    }
}
