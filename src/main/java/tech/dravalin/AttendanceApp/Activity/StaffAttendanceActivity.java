/*
 * Shows the staff member encoded in a scanned code, lets the user accept or change the time, and
 * queues one attendance record for upload. init reads the "text" extra as "ID|Name" and the "type"
 * extra as the in/out status, and stamps the current time into timestamp. chooseData can overwrite
 * timestamp through date and time pickers. confirm then stores a "<~>"-delimited ATTENDANCE string
 * keyed by timestamp through DatabaseAdapter, starts PostDataService and goes back. showHelpDialog
 * is a second route that builds the record from a SocietyStaff with an IN/OUT choice and the staff
 * member's watchmen email.
 */
package tech.dravalin.AttendanceApp.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.Services.PostDataService;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.helper.SocietyStaff;
import tech.dravalin.AttendanceApp.network.ConnectionDetector;

public class StaffAttendanceActivity extends AppCompatActivity {
    private static final String TAG = "StaffAttendanceActivity";
    private Context context;
    Button buttonOk;
    /**
     * ID and Name stay empty unless the "text" extra contains a "|" separator; type holds the raw
     * "type" extra and is written into the record as is.
     */
    String ID = "";
    String Name = "";
    String type = "";
    private DatabaseAdapter da;
    Calendar date;
    GoogleAccountCredential mCredential;
    TextView tvEmpID, tvName, tvDate, tvStatus;
    SharedPref sharedPref;
    ConnectionDetector connectionDetector;
    /**
     * Epoch milliseconds used both as the database key and as the time field of the record; it is
     * set to now in init and replaced by showDateTimePicker.
     */
    long timestamp = 0;
    /**
     * Orders staff case-insensitively by name, so "amit" sorts before "Bala".
     */
    Comparator<SocietyStaff> ALPHABETICAL_ORDER = new Comparator<SocietyStaff>() {
        @Override
        public int compare(SocietyStaff lhs, SocietyStaff rhs) {
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getStaffName(), rhs.getStaffName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendance);
        sharedPref = new SharedPref(this);
        setTitle("Staff");
        init();
        // Must follow init(), which is where the context gets assigned.
        connectionDetector= new ConnectionDetector(context);
        // Initialize credentials and service object.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SettingActivity.SCOPES))
                .setBackOff(new ExponentialBackOff());
    }

    private void init() {
        context = this;
        // Initialize database
        da = new DatabaseAdapter(context);

        buttonOk = findViewById(R.id.bt_ok);
        tvName = findViewById(R.id.tvName);
        tvEmpID = findViewById(R.id.tvEmpID);
        tvStatus = findViewById(R.id.tvStatus);
        tvDate = findViewById(R.id.tvDate);
        // Requires a "text" extra; without one getStringExtra returns null and trim throws.
        // Underscores become spaces before splitting, so the ID is changed too: " E12|Ravi_Kumar "
        // becomes "E12|Ravi Kumar" and splits into ID "E12" and Name "Ravi Kumar".
        String text = this.getIntent().getStringExtra("text").trim().replace("_", " ");
        // The bar is escaped because split takes a regular expression, in which a bare "|" means
        // alternation and would split between every character.
        String[] splitString = text.split("\\|");
        Log.e("QR Code", text);
        // A value without "|" yields one element, so this check keeps ID and Name empty instead of
        // indexing past the array; anything after a second bar is ignored.
        if (splitString.length > 1) {
            ID = splitString[0];
            Log.e("QR Code ID ", ID);
            Name = splitString[1];
            Log.e("QR Code Name ", Name);
        }
        type = this.getIntent().getStringExtra("type");
        tvName.setText(Name);
        tvStatus.setText(type);
        tvEmpID.setText(ID);
        timestamp = System.currentTimeMillis();
        // "hh" and "aa" give a 12-hour clock with an AM/PM marker, e.g. 14:05 shows as "02:05 PM",
        // in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        String currentDateTimeString = sdf.format(timestamp);
        tvDate.setText(currentDateTimeString);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_access_data) {
            Intent intent = new Intent(context, SettingActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance in the back stack to the front
            // and closes what sits above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (id == R.id.action_home) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    public void showHelpDialog(final SocietyStaff societyStaff) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        TextView title = dialog.findViewById(R.id.tv_title);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        final RadioButton radioButtonIn = dialog.findViewById(R.id.rb_In);
        final RadioButton radioButtonOut = dialog.findViewById(R.id.rb_Out);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The record written here carries timestamp, staff name, IN/OUT and the watchmen email,
        // without the ID field that confirm writes; any state but IN checked, including no choice
        // at all, records OUT.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check which radio button is checked and get its value
                if (radioButtonIn.isChecked()) {
                    societyStaff.setInOutFlag("IN");
                } else {
                    societyStaff.setInOutFlag("OUT");
                }
                // This local timestamp shadows the field, so a time picked with showDateTimePicker
                // does not apply to this path.
                long timestamp = System.currentTimeMillis();
                DatabaseAdapter databaseAdapter = new DatabaseAdapter(StaffAttendanceActivity.this);
                databaseAdapter.insertData(timestamp, "ATTENDANCE<~>" + timestamp + "<~>" + societyStaff.getStaffName() + "<~>" + societyStaff.getInOutFlag() + "<~>" + societyStaff.getWatchmenEmail());

                // From Android O a service started while the app may be in the background goes
                // through startForegroundService, which requires the service to call
                // startForeground shortly after; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context.getApplicationContext(), PostDataService.class));
                } else {
                    context.startService(new Intent(context.getApplicationContext(), PostDataService.class));
                }
                // Leaves the activity first and then closes the dialog.
                onBackPressed();
                dialog.cancel();
            }
        });


        title.setText("Confirm attendance");
        tvMessage.setText("" + societyStaff.getStaffName());
        dialog.show();
    }

    private void startDetailActivity(String alpha) {
        // Opens FlatsActivity with the given value as its "building" extra.
        Intent intent = new Intent(context, FlatsActivity.class);
        intent.putExtra("building", alpha);
        startActivity(intent);
    }

    public void cancel(View view) {
        onBackPressed();
    }

    public void confirm(View view) {
        buttonOk.setEnabled(false);
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(this);
        // Record layout, e.g. "ATTENDANCE<~>T<~>E12<~>Ravi Kumar<~>IN<~>email", where T is the
        // current value of timestamp; the same T is the insert key.
        databaseAdapter.insertData(timestamp, "ATTENDANCE<~>" + timestamp + "<~>" + ID + "<~>" + Name + "<~>" + type + "<~>" + sharedPref.getEmail());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context.getApplicationContext(), PostDataService.class));
        } else {
            context.startService(new Intent(context.getApplicationContext(), PostDataService.class));
        }
        buttonOk.setEnabled(true);
        // Returns to the previous screen once the record is stored and the upload service has been
        // asked to start.
        onBackPressed();
    }

    public void showDateTimePicker() {
        // currentDate only seeds the pickers' initial values; date is the Calendar that collects
        // the choice.
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, matching Calendar's own month field; hour, minute,
                // seconds and milliseconds still hold the moment the pickers opened until the time
                // picker sets hour and minute.
                date.set(year, monthOfYear, dayOfMonth);
                // The time picker opens only after a date is set, seeded with the current hour and
                // minute in 12-hour mode; cancelling it leaves timestamp unchanged.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        Log.v(TAG, "The choosen one " + date.getTime());
                        // Replacing the field changes what confirm stores and keys; seconds and
                        // milliseconds keep their values from when the pickers opened.
                        timestamp = date.getTimeInMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
                        String currentDateTimeString = sdf.format(timestamp);
                        tvDate.setText(currentDateTimeString);
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void chooseData(View view) {
        showDateTimePicker();
    }
}
