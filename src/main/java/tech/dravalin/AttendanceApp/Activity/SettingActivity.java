package tech.dravalin.AttendanceApp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.model.Flat;

/**
 * The device's settings (watchman email, visitor-log days, sheet server address) and Access
 * data, which loads the society's buildings and flats from the sheet server.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * The OAuth scopes that the screens ask of the watchman's Google account.
     */
    public static final String[] SCOPES = {"https://www.googleapis.com/auth/spreadsheets"};
    private SharedPref sharedPref;
    private EditText etEmail, etDays, etServer;
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("Settings");
        sharedPref = new SharedPref(this);
        etEmail = findViewById(R.id.etEmail);
        etDays = findViewById(R.id.etDays);
        etServer = findViewById(R.id.etServer);
        tvStatus = findViewById(R.id.tvStatus);
        etEmail.setText(sharedPref.getEmail());
        etDays.setText("" + sharedPref.get_DELETE_VISITOR_LOG());
        etServer.setText(sharedPref.getServerUrl());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DashboardActivity.openMenuItem(this, item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    public void save(View view) {
        sharedPref.setEmail(etEmail.getText().toString().trim());
        String days = etDays.getText().toString().trim();
        if (!days.isEmpty()) {
            sharedPref.set_DELETE_VISITOR_LOG(Integer.parseInt(days));
        }
        sharedPref.setServerUrl(etServer.getText().toString().trim());
        tvStatus.setText("Saved");
    }

    /**
     * Saves the form, then replaces the stored buildings and flats with the server's BUILDING and
     * FLAT sheets. The database changes only after both sheets have been read.
     */
    public void accessData(View view) {
        save(view);
        tvStatus.setText("Loading data...");
        final String serverUrl = sharedPref.getServerUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    ArrayList<String> buildings = new ArrayList<>();
                    for (String row : readSheet(serverUrl, "BUILDING")) {
                        buildings.add(row.split("<~>")[0]);
                    }
                    ArrayList<Flat> flats = new ArrayList<>();
                    for (String row : readSheet(serverUrl, "FLAT")) {
                        // Flat number, building, owner, primary phone, secondary phones 1 and 2.
                        String[] field = row.split("<~>", -1);
                        Flat flat = new Flat();
                        flat.setFlatNumber(field[0]);
                        flat.setBuildingName(field[1]);
                        flat.setOwnerName(field[2]);
                        flat.setPrimaryPhone(field[3]);
                        flat.setSecondaryPhone1(field[4]);
                        flat.setSecondaryPhone2(field[5]);
                        flats.add(flat);
                    }
                    DatabaseAdapter databaseAdapter = new DatabaseAdapter(SettingActivity.this);
                    databaseAdapter.deleteData();
                    databaseAdapter.insertBuildingData(buildings);
                    databaseAdapter.insertFlatList(flats);
                    sharedPref.setIsSuccess(true);
                    message = "Data loaded: " + buildings.size() + " buildings, " + flats.size() + " flats";
                } catch (Exception e) {
                    message = "Access data failed, the server could not be read: " + e;
                }
                final String shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText(shown);
                    }
                });
            }
        }).start();
    }

    /**
     * The rows of one sheet, one a line.
     */
    private static ArrayList<String> readSheet(String serverUrl, String sheet) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "?sheet=" + sheet).openConnection();
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + sheet);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        ArrayList<String> rows = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!line.trim().isEmpty()) {
                rows.add(line);
            }
        }
        reader.close();
        return rows;
    }
}
