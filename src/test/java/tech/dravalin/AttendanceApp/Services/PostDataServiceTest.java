/*
 * Runs PostDataService against a local sheet server and checks both the queue and the rows the
 * server appended. Records reach the queue through insertData and through the attendance and
 * visitor screens; upload then starts the service once and waits until it stops itself. The first
 * test expects all four records on the server in timestamp order and an empty queue. The second
 * points the service at an address with nothing listening and expects the record to stay queued.
 */
package tech.dravalin.AttendanceApp.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.Sheets;
import tech.dravalin.AttendanceApp.Activity.StaffAttendanceActivityTest;
import tech.dravalin.AttendanceApp.Activity.VisitorActivity;
import tech.dravalin.AttendanceApp.Activity.VisitorActivityTest;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class PostDataServiceTest {
    private final DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());

    /** Starts the service as the screens do and waits until it has stopped itself. */
    private static void upload() throws Exception {
        // startCommand passes flags 0 and start id 1.
        final PostDataService service = Robolectric.buildService(PostDataService.class).create().startCommand(0, 1).get();
        // Upload work runs off the main thread, so await polls and idles the looper until the
        // service has called stopSelf.
        Sheets.await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void queuedRecordsReachTheServerOldestFirstAndLeaveTheQueue() throws Exception {
        Sheets sheets = new Sheets();
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        // The service reads the server address from SharedPref.
        sharedPref.setServerUrl(sheets.url);
        sharedPref.setEmail("gate@society.in");
        // 200 is inserted before 100 to show the upload goes by timestamp, not insertion order.
        databaseAdapter.insertData(200, "ATTENDANCE<~>200<~>E2<~>Bela<~>OUT<~>gate@society.in");
        databaseAdapter.insertData(100, "ATTENDANCE<~>100<~>E1<~>Anil<~>IN<~>gate@society.in");
        StaffAttendanceActivityTest.open("E12|Ravi_Kumar", "IN").findViewById(R.id.bt_ok).performClick();
        // The pause keeps the visitor record's timestamp from equalling the attendance record just
        // queued.
        Thread.sleep(2);
        Intent visitor = new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class).putExtra("flatNumber", "A-101");
        VisitorActivityTest.save(VisitorActivityTest.open(visitor), R.id.radioButtonOther, "Bela", "98300", "KA01XY", "Mumbai", "Delivery");

        upload();

        assertNull(databaseAdapter.getStringData());
        List<String> attendance = sheets.rows("ATTENDANCE");
        // The two seeded rows come first because their timestamps are far older than the scanned
        // entry's current time.
        assertEquals(Arrays.asList("ATTENDANCE<~>100<~>E1<~>Anil<~>IN<~>gate@society.in",
                "ATTENDANCE<~>200<~>E2<~>Bela<~>OUT<~>gate@society.in"), attendance.subList(0, 2));
        assertTrue(attendance.get(2), attendance.get(2).matches("ATTENDANCE<~>\\d+<~>E12<~>Ravi Kumar<~>IN<~>gate@society.in"));
        List<String> visitors = sheets.rows("VISITOR");
        assertEquals(1, visitors.size());
        assertTrue(visitors.get(0), visitors.get(0).endsWith("<~>Other<~>Delivery<~>A-101<~>gate@society.in"));
    }

    @Test
    public void recordsStayQueuedWhenTheServerIsDown() throws Exception {
        new SharedPref(RuntimeEnvironment.getApplication()).setServerUrl(Sheets.downUrl());
        databaseAdapter.insertData(100, "ATTENDANCE<~>100<~>E1<~>Anil<~>IN<~>gate@society.in");

        upload();

        // A failed post leaves the record in the queue unchanged.
        assertEquals("'ATTENDANCE<~>100<~>E1<~>Anil<~>IN<~>gate@society.in'", databaseAdapter.getStringData());
    }
}
