/*
 * Checks the visitor entry screen, opened for a flat number passed as an intent extra. The save
 * helper picks a category, fills the five fields and presses the Add menu item. Tests then read
 * the upload queue with getStringData and the separate visitor table with getAllVisitorData, and
 * check that PostDataService was started and the activity finished with RESULT_OK. Refused input
 * is checked by the toast text and by both reads staying null.
 */
package tech.dravalin.AttendanceApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.Services.PostDataService;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.model.Visitor;

@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {
    /**
     * Public so PostDataServiceTest can open the screen too.
     */
    public static VisitorActivity open(Intent intent) {
        return Robolectric.buildActivity(VisitorActivity.class, intent).setup().get();
    }

    /** Chooses the category, fills the form and presses Save. */
    public static void save(Activity activity, int category, String name, String phone, String vehicle, String address, String purpose) {
        // Clicked before filling the form, since the category changes it: Family hides the purpose
        // field.
        activity.findViewById(category).performClick();
        // ids and values are parallel arrays whose order must match the method's parameters.
        int[] ids = {R.id.editText, R.id.editTextPhone, R.id.editTextVehicle, R.id.editTextAddress, R.id.editTextPurpose};
        String[] values = {name, phone, vehicle, address, purpose};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        // clickMenuItem runs the options-menu handler for action_add as a tap would.
        shadowOf(activity).clickMenuItem(R.id.action_add);
    }

    private static VisitorActivity openForFlat() {
        // Sets the email that each stored record ends with.
        new SharedPref(RuntimeEnvironment.getApplication()).setEmail("gate@society.in");
        return open(new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class).putExtra("flatNumber", "A-101"));
    }

    @Test
    public void familyAndOtherEntriesAreStoredInBothTablesAndAnswerOk() {
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        VisitorActivity family = openForFlat();
        save(family, R.id.radioButtonFamily, "Anil", "98200", "MH12AB1234", "Pune", "");
        assertEquals(View.INVISIBLE, family.findViewById(R.id.editTextPurpose).getVisibility());

        String record = databaseAdapter.getStringData();
        // A Family entry records its category as Family/Friends and its purpose as Not Applicable,
        // though purpose was left empty.
        assertTrue(record, record.matches("'VISITOR<~>\\d+<~>Anil<~>98200<~>MH12AB1234<~>Pune<~>Family/Friends<~>Not Applicable<~>A-101<~>gate@society.in'"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PostDataService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(family).getResultCode());
        assertTrue(family.isFinishing());
        // Clears the queue so the second save's record is the one getStringData returns.
        databaseAdapter.deleteData(record.split("<~>")[1]);

        VisitorActivity other = openForFlat();
        save(other, R.id.radioButtonOther, "Bela", "98300", "KA01XY", "Mumbai", "Delivery");
        record = databaseAdapter.getStringData();
        assertTrue(record, record.endsWith("<~>Mumbai<~>Other<~>Delivery<~>A-101<~>gate@society.in'"));
        assertTrue(other.isFinishing());

        // Deleting from the queue left the visitor table alone, so both entries are there, newest
        // first: the Other entry at index 0.
        List<Visitor> visitors = databaseAdapter.getAllVisitorData();
        assertEquals(2, visitors.size());
        assertEquals("Delivery", visitors.get(0).getPurpose());
        assertEquals("Family/Friends", visitors.get(1).getStatus());
        assertEquals("A-101", visitors.get(1).getFlatNumber());
    }

    @Test
    public void anEntryMadeBeforeTheEmailIsSetIsListed() {
        // No email is set here, yet the entry is still stored and listed.
        VisitorActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class).putExtra("flatNumber", "A-101"));
        save(activity, R.id.radioButtonOther, "Bela", "98300", "KA01XY", "Mumbai", "Delivery");
        assertEquals("Bela", new DatabaseAdapter(activity).getAllVisitorData().get(0).getName());
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsStored() {
        VisitorActivity activity = openForFlat();
        // With the Other category an empty purpose is refused, unlike Family.
        save(activity, R.id.radioButtonOther, "Bela", "98300", "KA01XY", "Mumbai", "");
        assertEquals("All fields are compulsory ", ShadowToast.getTextOfLatestToast());
        assertNull(new DatabaseAdapter(activity).getStringData());
        // An empty visitor table reads as null, not an empty list.
        assertNull(new DatabaseAdapter(activity).getAllVisitorData());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callWithoutANumberAsksForOne() {
        VisitorActivity activity = openForFlat();
        activity.findViewById(R.id.bt_call).performClick();
        assertEquals("Please enter number", ShadowToast.getTextOfLatestToast());
    }
}
