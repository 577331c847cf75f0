package tech.dravalin.AttendanceApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.model.Flat;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void buildingThenFlatThenASavedVisitorFormStoresThatFlat() {
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        databaseAdapter.insertBuildingData(new ArrayList<>(Arrays.asList("A Wing", "B Wing")));
        Flat flat = new Flat();
        flat.setFlatNumber("201");
        flat.setBuildingName("B Wing");
        flat.setOwnerName("Meera Iyer");
        databaseAdapter.insertFlatList(new ArrayList<>(Arrays.asList(flat)));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        ListView buildings = dashboard.findViewById(R.id.list);
        assertEquals(2, buildings.getCount());
        clickItem(buildings, 1);
        Intent flatsIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("B Wing", flatsIntent.getStringExtra("building"));

        FlatsActivity flats = Robolectric.buildActivity(FlatsActivity.class, flatsIntent).setup().get();
        ListView flatList = (ListView) ((ViewGroup) flats.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, flatList.getCount());
        clickItem(flatList, 0);
        ShadowActivity.IntentForResult visitorIntent = shadowOf(flats).getNextStartedActivityForResult();
        assertEquals(VisitorActivity.class.getName(), visitorIntent.intent.getComponent().getClassName());

        VisitorActivity visitor = VisitorActivityTest.open(visitorIntent.intent);
        VisitorActivityTest.save(visitor, R.id.radioButtonOther, "Bela", "98300", "KA01XY", "Mumbai", "Delivery");
        assertTrue(databaseAdapter.getStringData().contains("<~>Delivery<~>201<~>"));
        shadowOf(flats).receiveResult(visitorIntent.intent, shadowOf(visitor).getResultCode(), shadowOf(visitor).getResultIntent());
        assertEquals("Visitor entry saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScanOpensTheStaffScreenWithItsTextAndType() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.bt_staff_out).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

        shadowOf(dashboard).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "E12|Ravi_Kumar"));

        Intent staff = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StaffAttendanceActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals("E12|Ravi_Kumar", staff.getStringExtra("text"));
        assertEquals("OUT", staff.getStringExtra("type"));
    }
}
