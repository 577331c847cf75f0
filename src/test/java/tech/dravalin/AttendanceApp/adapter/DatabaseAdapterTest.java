/*
 * Tests DatabaseAdapter's tables directly: the upload queue keyed by timestamp, the visitor table,
 * and the building and flat lists. It also covers the reset and upgrade paths and their effect on
 * the IS_SUCCESS preference. Each test writes through the adapter on the Robolectric application
 * and reads back through the same adapter.
 */
package tech.dravalin.AttendanceApp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.model.Flat;
import tech.dravalin.AttendanceApp.model.Visitor;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);

    /**
     * Builds a full visitor record whose time is both its key and its second field.
     */
    private void visitor(long time, String name) {
        databaseAdapter.insertVisitorData(time, "VISITOR<~>" + time + "<~>" + name + "<~>98200<~>MH12<~>Pune<~>Other<~>Delivery<~>A-101<~>gate@society.in");
    }

    @Test
    public void queueGivesTheOldestRecordQuotedAndDeletesById() {
        // Inserted out of time order to show getStringData returns the lowest timestamp, not the
        // first inserted.
        databaseAdapter.insertData(300, "ATTENDANCE<~>300");
        databaseAdapter.insertData(100, "ATTENDANCE<~>100");
        databaseAdapter.insertData(200, "VISITOR<~>200");
        assertEquals("'ATTENDANCE<~>100'", databaseAdapter.getStringData());
        // The timestamp is passed as a string; the record keyed 100 is removed.
        databaseAdapter.deleteData("100");
        assertEquals("'VISITOR<~>200'", databaseAdapter.getStringData());
        // An id with no matching row changes nothing.
        databaseAdapter.deleteData("999");
        assertEquals("'VISITOR<~>200'", databaseAdapter.getStringData());
    }

    @Test
    public void visitorTableReadsNewestFirstSkipsOtherTypesAndDeletesBeforeTheCutoff() {
        // An empty visitor table reads as null.
        assertNull(databaseAdapter.getAllVisitorData());
        visitor(100, "Anil");
        visitor(300, "Chitra");
        visitor(200, "Bela");
        // A record that is not of type VISITOR, though stored in the visitor table, is left out of
        // getAllVisitorData.
        databaseAdapter.insertVisitorData(400, "ATTENDANCE<~>400<~>E1<~>Anil<~>IN<~>gate@society.in");
        List<Visitor> visitors = databaseAdapter.getAllVisitorData();
        assertEquals(3, visitors.size());
        assertEquals("Chitra", visitors.get(0).getName());
        assertEquals("Anil", visitors.get(2).getName());

        // The cutoff 200 removes only time 100 and keeps Bela at 200, so only entries strictly
        // before it go.
        databaseAdapter.deleteVisitorData("200");
        visitors = databaseAdapter.getAllVisitorData();
        assertEquals(2, visitors.size());
        assertEquals("Bela", visitors.get(1).getName());
    }

    @Test
    public void resetAndUpgradeEmptyTheListsButKeepTheVisitorTable() {
        SharedPreferences preferences = context.getSharedPreferences("SOCIETY_APP_PREF", Context.MODE_PRIVATE);
        new SharedPref(context).setIsSuccess(true);
        visitor(100, "Anil");
        databaseAdapter.insertBuildingData(new ArrayList<>(Arrays.asList("A Wing")));
        databaseAdapter.insertData(100, "ATTENDANCE<~>100");

        // The no-argument deleteData clears buildings and the queue but keeps the visitors and
        // IS_SUCCESS.
        databaseAdapter.deleteData();
        assertTrue(databaseAdapter.getBuildingListData().isEmpty());
        assertNull(databaseAdapter.getStringData());
        assertEquals(1, databaseAdapter.getAllVisitorData().size());
        assertTrue(preferences.getBoolean("IS_SUCCESS", false));

        databaseAdapter.insertBuildingData(new ArrayList<>(Arrays.asList("A Wing")));
        // onUpgrade from 6 to 7 also clears IS_SUCCESS; reading it with default true shows the
        // value is now false or gone.
        databaseAdapter.helper.onUpgrade(databaseAdapter.helper.getWritableDatabase(), 6, 7);
        assertFalse(preferences.getBoolean("IS_SUCCESS", true));
        assertTrue(databaseAdapter.getBuildingListData().isEmpty());
        assertEquals(1, databaseAdapter.getAllVisitorData().size());
    }

    @Test
    public void flatsSavedByBuildingIdListUnderThatBuildingAndGiveTheirOwner() {
        databaseAdapter.insertBuildingData(new ArrayList<>(Arrays.asList("A Wing", "B Wing")));
        // Flats are linked by building id, and 2 is B Wing, the second building inserted.
        databaseAdapter.insertPersonList(new ArrayList<>(Arrays.asList("201", "202")), 2);
        List<Flat> flats = databaseAdapter.getFlatList("B Wing");
        assertEquals(2, flats.size());
        assertEquals("202", flats.get(1).getFlatNumber());
        assertTrue(databaseAdapter.getFlatList("A Wing").isEmpty());

        Flat flat = new Flat();
        flat.setFlatNumber("101");
        flat.setBuildingName("A Wing");
        flat.setOwnerName("Asha Rao");
        databaseAdapter.insertFlatList(new ArrayList<>(Arrays.asList(flat)));
        // The two earlier flats took ids 1 and 2, so the owner of this third flat is found under
        // id 3.
        assertEquals("Asha Rao", databaseAdapter.getPersonDetails(3).getPersonName());
    }
}
