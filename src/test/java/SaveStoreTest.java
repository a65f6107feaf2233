/*
 * Checks that a new SaveStore's first read gives four default records, and that
 * updateRecord(value, n) replaces record n, counted from 1, so record 1 is read back as lines[0].
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The record store "CastleOfHell3". */
public class SaveStoreTest extends IdleGame {

    @Test
    public void firstOpenWritesTheDefaultRecordsAndUpdatesAreReadBack() {
        SaveStore store = new SaveStore();
        String[] defaults = {"0", "0", "0,1,500,0,true,false,false,false,-1,-1,-1,", "true,false,false,false,false,false,false,false,"};
        // Only the first four records are compared, because readAll may return more than four.
        assertArrayEquals(defaults, Arrays.copyOf(store.readAll(), 4));
        store.updateRecord("1234", 1);
        store.updateRecord("1", 2);
        String[] lines = store.readAll();
        assertEquals("1234", lines[0]);
        assertEquals("1", lines[1]);
        // Record 4 was never updated, so it must still hold its default after the other two
        // writes.
        assertEquals(defaults[3], lines[3]);
        store.close();
    }
}
