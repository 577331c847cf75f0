/*
 * Reads the server address from the server system property and waits on the status line as the
 * settings tests do. It then finds the launcher activity through the package manager and builds it
 * by class name, so the code does not name that screen. Its building list is printed, and a click
 * on the first item yields a started intent, which is built into the flats screen and printed in
 * turn.
 */
package tech.dravalin.AttendanceApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tech.dravalin.AttendanceApp.Activity.SettingActivity;

/**
 * Starts the app under Robolectric against a running sheet server, as the README shows:
 * Access data with the address given as -Dserver, then the launcher screen and the flats of its
 * first building, printed. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.etServer)).setText(System.getProperty("server"));
        settings.findViewById(R.id.bt_access_data).performClick();
        final TextView status = settings.findViewById(R.id.tvStatus);
        Sheets.await(() -> !status.getText().toString().startsWith("Loading"));
        System.out.println("Access data: " + status.getText());

        // Resolves the launcher entry of this package at run time.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        ListView buildings = home.findViewById(R.id.list);
        System.out.println("Launcher " + launcher.getComponent().getShortClassName() + " lists " + buildings.getCount() + " buildings:");
        for (int i = 0; i < buildings.getCount(); i++) {
            System.out.println("  " + buildings.getItemAtPosition(i));
        }
        // With no buildings loaded there is nothing to click, and the run ends after printing the
        // count.
        if (buildings.getCount() > 0) {
            // Position 0 with a null view still runs the list's click listener; the shadow records
            // the started intent instead of launching it.
            buildings.performItemClick(null, 0, 0);
            Intent flatsIntent = shadowOf(home).getNextStartedActivity();
            Activity flats = Robolectric.buildActivity(Class.forName(flatsIntent.getComponent().getClassName())
                    .asSubclass(Activity.class), flatsIntent).setup().get();
            // The flats list has no ID to look up, so it is taken as the first child of the
            // content view.
            ListView flatList = (ListView) ((ViewGroup) flats.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("Flats of " + flats.getTitle() + ":");
            for (int i = 0; i < flatList.getCount(); i++) {
                System.out.println("  " + flatList.getItemAtPosition(i));
            }
        }
    }
}
