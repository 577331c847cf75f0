/*
 * Checks the visitor log screen against three stored visitors aged ten days, two days and one
 * second. Setup stores them before the activity is built so the list loads them. shownNames idles
 * the main looper and forces a measure and layout so the rows exist as child views, then reads
 * each row's name. Tests cover order, search by vehicle number, the delete menu with the days
 * setting, and multi-select deletion by long press.
 */
package tech.dravalin.AttendanceApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class VisitorLogActivityTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private VisitorLogActivity activity;

    private static void log(DatabaseAdapter databaseAdapter, long time, String name, String vehicle) {
        // The time is both the table key and the record's second field.
        databaseAdapter.insertVisitorData(time, "VISITOR<~>" + time + "<~>" + name + "<~>98200<~>" + vehicle
                + "<~>Pune<~>Other<~>Delivery<~>A-101<~>gate@society.in");
    }

    @Before
    public void openWithThreeVisitors() {
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        log(databaseAdapter, now - 10 * DAY, "Old", "MH12OLD1");
        log(databaseAdapter, now - 2 * DAY, "Recent", "KA01XY");
        log(databaseAdapter, now - 1000, "Newest", "MH12AB1234");
        activity = Robolectric.buildActivity(VisitorLogActivity.class).setup().get();
    }

    /** The names on the rows that the list shows, top to bottom. */
    private List<String> shownNames() {
        // Rows exist as child views only after a layout pass, so one is forced here at a size with
        // room for all three rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            String shown = ((TextView) recyclerView.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            // Each name text is followed by two spaces and "Flat"; the part before that is the
            // visitor's name.
            names.add(shown.substring(0, shown.indexOf("  Flat")));
        }
        return names;
    }

    @Test
    public void newestFirstAndSearchByVehicleNumber() {
        assertEquals("Visitor log of last 7 days", ((TextView) activity.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(Arrays.asList("Newest", "Recent", "Old"), shownNames());
        // "mh12 " matches both MH12 plates, so the search ignores case and the trailing space.
        activity.onQueryTextChange("mh12 ");
        assertEquals(Arrays.asList("Newest", "Old"), shownNames());
        activity.onQueryTextChange("");
        assertEquals(Arrays.asList("Newest", "Recent", "Old"), shownNames());
    }

    @Test
    public void deleteRemovesEntriesOlderThanTheDaysSetting() {
        // The default is 7 days, as the subtitle shows, so only the ten-day-old entry goes.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals(Arrays.asList("Newest", "Recent"), shownNames());
        assertEquals(2, new DatabaseAdapter(activity).getAllVisitorData().size());
    }

    @Test
    public void deletingEveryEntryEmptiesTheShownListAndItsSearch() {
        // Loads the rows first so the emptying is seen on a list that had contents.
        shownNames();
        // Zero days puts the cutoff at now, so all three entries go.
        new SharedPref(activity).set_DELETE_VISITOR_LOG(0);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
        activity.onQueryTextChange("mh12");
        assertEquals(Arrays.asList(), shownNames());
    }

    @Test
    public void longPressSelectsRowsAndDeleteRemovesThemFromTheList() {
        shownNames();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // Long press selects the first row (Newest), and a plain click on row 2 (Old) adds it to
        // the selection.
        recyclerView.getChildAt(0).performLongClick();
        recyclerView.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete action is found through the window's decor view rather than the options menu.
        activity.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        assertEquals(Arrays.asList("Recent"), shownNames());
    }
}
