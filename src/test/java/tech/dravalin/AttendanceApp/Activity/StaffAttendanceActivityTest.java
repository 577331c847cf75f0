/*
 * Exercises the staff attendance screen, which is started with a scanned "ID|First_Last" text and
 * an IN or OUT type. Tests press its buttons and read the result back through
 * DatabaseAdapter.getStringData, which gives the oldest queued record in single quotes. They also
 * use Robolectric's record of started services and expect PostDataService after each queued entry.
 * The date and time pickers and the help dialog are driven the same way, idling the main looper so
 * dialog callbacks run before the next step.
 */
package tech.dravalin.AttendanceApp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.Services.PostDataService;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.helper.SocietyStaff;

@RunWith(RobolectricTestRunner.class)
public class StaffAttendanceActivityTest {
    /**
     * Public and static so SettingActivityTest and PostDataServiceTest can reuse it; setup()
     * carries the activity through create, start and resume.
     */
    public static StaffAttendanceActivity open(String text, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffAttendanceActivity.class)
                .putExtra("text", text).putExtra("type", type);
        return Robolectric.buildActivity(StaffAttendanceActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started service recorded by the application's shadow; if none was started it
     * is null and the following line throws.
     */
    private static void assertUploadStarted() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PostDataService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void confirmQueuesTheScannedStaffWithTheEmailAndCloses() {
        new SharedPref(RuntimeEnvironment.getApplication()).setEmail("gate@society.in");
        StaffAttendanceActivity activity = open("E12|Ravi_Kumar", "IN");
        // The part before the bar becomes the employee ID, and the underscore in the name is shown
        // as a space.
        assertEquals("E12", text(activity, R.id.tvEmpID));
        assertEquals("Ravi Kumar", text(activity, R.id.tvName));
        assertEquals("IN", text(activity, R.id.tvStatus));

        activity.findViewById(R.id.bt_ok).performClick();

        String record = new DatabaseAdapter(activity).getStringData();
        // Record layout is type, a millisecond timestamp, ID, name, status and email, joined by
        // <~> and wrapped in quotes.
        assertTrue(record, record.matches("'ATTENDANCE<~>\\d+<~>E12<~>Ravi Kumar<~>IN<~>gate@society.in'"));
        assertUploadStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutQueueing() {
        StaffAttendanceActivity activity = open("E12|Ravi_Kumar", "OUT");
        activity.findViewById(R.id.bt_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Nothing was queued, so the queue read gives null.
        assertNull(new DatabaseAdapter(activity).getStringData());
    }

    @Test
    public void dateThenTimePickerChangesTheQueuedTime() {
        StaffAttendanceActivity activity = open("E12|Ravi_Kumar", "OUT");
        activity.findViewById(R.id.tvDate).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2025, Calendar.JANUARY, 15);
        // Confirming the date opens the time picker; idling the looper lets that dialog appear
        // before getLatestDialog is read.
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 14:05 is shown in 12-hour form as 02:05 PM.
        assertEquals("2025-01-15 02:05 PM", text(activity, R.id.tvDate));

        activity.findViewById(R.id.bt_ok).performClick();

        Calendar queued = Calendar.getInstance();
        // Splitting on <~> leaves the quote on field 0, so field 1 is the bare timestamp.
        queued.setTimeInMillis(Long.parseLong(new DatabaseAdapter(activity).getStringData().split("<~>")[1]));
        assertEquals(2025, queued.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, queued.get(Calendar.MONTH));
        assertEquals(15, queued.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, queued.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, queued.get(Calendar.MINUTE));
    }

    @Test
    public void dialogQueuesInWhenCheckedAndOutOtherwise() {
        SocietyStaff staff = new SocietyStaff();
        staff.setStaffName("Sunita");
        staff.setWatchmenEmail("gate@society.in");
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // Runs the dialog twice, once clicking the In radio button and once leaving it, which the
        // expected record shows as OUT.
        for (String flag : new String[]{"IN", "OUT"}) {
            StaffAttendanceActivity activity = open("E12|Ravi_Kumar", "IN");
            // Called directly with a staff object; the record takes its name and email from that
            // object, not from the scanned intent.
            activity.showHelpDialog(staff);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Sunita", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
            if (flag.equals("IN")) {
                dialog.findViewById(R.id.rb_In).performClick();
            }
            dialog.findViewById(R.id.bt_ok).performClick();

            String record = databaseAdapter.getStringData();
            // Unlike the scan path, this record has no ID field: type, timestamp, name, flag,
            // email.
            assertTrue(record, record.matches("'ATTENDANCE<~>\\d+<~>Sunita<~>" + flag + "<~>gate@society.in'"));
            assertUploadStarted();
            assertTrue(activity.isFinishing());
            assertFalse(dialog.isShowing());
            // Removes the record by its timestamp so the next pass's getStringData sees only the
            // new one.
            databaseAdapter.deleteData(record.split("<~>")[1]);
        }
    }
}
