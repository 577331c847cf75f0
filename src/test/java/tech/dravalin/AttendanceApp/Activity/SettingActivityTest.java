/*
 * Drives the settings screen under Robolectric and checks what its buttons leave behind. Access
 * data is pointed at a local sheet server, or at an address where nothing listens, and the status
 * line is read once it stops saying Loading. The buildings, flats and the IS_SUCCESS preference
 * are then read back through DatabaseAdapter. Save is checked indirectly, by opening the visitor
 * log and the staff attendance screen afterwards and reading the days subtitle and the email at
 * the end of the queued record.
 */
package tech.dravalin.AttendanceApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.Sheets;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.model.Building;
import tech.dravalin.AttendanceApp.model.Flat;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Built on the same Robolectric application as the activities, so it reads the database they
     * write.
     */
    private final DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());

    /**
     * Types the address, presses Access data and polls through Sheets.await, which idles the main
     * looper between checks so the background load can post its result; returns the final status
     * text.
     */
    private static String accessData(String serverUrl) throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etServer)).setText(serverUrl);
        activity.findViewById(R.id.bt_access_data).performClick();
        final TextView status = (TextView) activity.findViewById(R.id.tvStatus);
        Sheets.await(() -> !status.getText().toString().startsWith("Loading"));
        return status.getText().toString();
    }

    private List<String> buildings() {
        List<String> names = new ArrayList<>();
        for (Building building : databaseAdapter.getBuildingListData()) {
            names.add(building.getBuildingName());
        }
        return names;
    }

    @Test
    public void accessDataStoresTheServersBuildingsAndFlats() throws Exception {
        // The expected counts come from the BUILDING and FLAT files that Sheets copies from
        // stubs/sheets.
        assertEquals("Data loaded: 2 buildings, 3 flats", accessData(new Sheets().url));
        assertEquals(Arrays.asList("A Wing", "B Wing"), buildings());
        List<Flat> flats = databaseAdapter.getFlatList("A Wing");
        assertEquals(2, flats.size());
        assertEquals("102", flats.get(1).getFlatNumber());
        assertEquals("Vikram Shah", flats.get(1).getOwnerName());
        assertEquals("9800000202", flats.get(1).getSecondaryPhone1());
        // An empty second secondary phone is stored and read back as an empty string, not null.
        assertEquals("", flats.get(1).getSecondaryPhone2());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SOCIETY_APP_PREF", Context.MODE_PRIVATE)
                .getBoolean("IS_SUCCESS", false));
    }

    @Test
    public void accessDataWithTheServerDownSaysSoAndKeepsTheDatabase() throws Exception {
        // Seeds one building so the test can tell that a failed load left the table as it was.
        databaseAdapter.insertBuildingData(new ArrayList<>(Arrays.asList("Old Wing")));
        assertTrue(accessData(Sheets.downUrl()).startsWith("Access data failed"));
        assertEquals(Arrays.asList("Old Wing"), buildings());
    }

    @Test
    public void savedEmailAndDaysReachTheScreensThatReadThem() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etEmail)).setText("gate@society.in");
        ((EditText) activity.findViewById(R.id.etDays)).setText("3");
        activity.findViewById(R.id.bt_save).performClick();

        // The log opens with one stored visitor; its subtitle must show the 3 days saved above
        // rather than the default 7.
        databaseAdapter.insertVisitorData(100, "VISITOR<~>100<~>Anil<~>98200<~>MH12<~>Pune<~>Other<~>Delivery<~>A-101<~>e");
        VisitorLogActivity log = Robolectric.buildActivity(VisitorLogActivity.class).setup().get();
        assertEquals("Visitor log of last 3 days", ((TextView) log.findViewById(R.id.tv_subtitle)).getText().toString());
        // The record queued on OK must end with the email saved on this screen.
        StaffAttendanceActivity staff = StaffAttendanceActivityTest.open("E12|Ravi_Kumar", "IN");
        staff.findViewById(R.id.bt_ok).performClick();
        // getStringData wraps the oldest queued record in single quotes, hence the trailing quote.
        assertTrue(databaseAdapter.getStringData().endsWith("<~>IN<~>gate@society.in'"));
    }
}
