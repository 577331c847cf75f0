/*
 * Lists stored visitor records, filters them by vehicle number and deletes them. Each onResume
 * calls getTasks, which reloads getAllVisitorData into filterMessages, the full set. It then
 * rebuilds messages, the list handed to VisitorAdapter, through filter with the last query. The
 * SearchView sends every text change to filter. The delete menu item asks the database to drop
 * records by a cutoff derived from the configured number of days and reloads. A long press starts
 * an action mode in which taps toggle rows and its delete action removes the selected rows from
 * the adapter.
 */
package tech.dravalin.AttendanceApp.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.adapter.VisitorAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.helper.SocietyStaff;
import tech.dravalin.AttendanceApp.helper.Utility;
import tech.dravalin.AttendanceApp.model.Visitor;
import tech.dravalin.AttendanceApp.network.ConnectionDetector;

public class VisitorLogActivity extends AppCompatActivity implements VisitorAdapter.VisitorAdapterListener, SearchView.OnQueryTextListener {
    private Context context;
    /**
     * Static, so one list is shared by every instance of this activity; it is handed to the
     * adapter in init, then cleared and refilled in place and followed by notifyDataSetChanged.
     */
    public static List<Visitor> messages = new ArrayList<>();
    private VisitorAdapter mAdapter;
    private RecyclerView recyclerView;
    private DatabaseAdapter da;
    /**
     * Last lowercased, trimmed query; an empty value means no filter.
     */
    public String filterVehicleNumber = "";

    /**
     * Full set from the last reload; filter always rebuilds messages from this list, never from
     * messages itself.
     */
    private List<Visitor> filterMessages = new ArrayList<>();
    private List<Visitor> visitors = new ArrayList<>();
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while the selection action mode is open; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;

    GoogleAccountCredential mCredential;
    TextView textView;
    SharedPref sharedPref;
    ConnectionDetector connectionDetector;
    Comparator<SocietyStaff> ALPHABETICAL_ORDER = new Comparator<SocietyStaff>() {
        @Override
        public int compare(SocietyStaff lhs, SocietyStaff rhs) {
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getStaffName(), rhs.getStaffName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log_display);
        sharedPref = new SharedPref(this);
        setTitle("Visitor log");
        textView = findViewById(R.id.tv_subtitle);
        // The day count shown here is the same setting the delete action uses for its cutoff.
        textView.setText("Visitor log of last " + sharedPref.get_DELETE_VISITOR_LOG() + " days");
        init();
        // Must follow init(), which is where the context gets assigned.
        connectionDetector = new ConnectionDetector(context);
        // Initialize credentials and service object.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SettingActivity.SCOPES))
                .setBackOff(new ExponentialBackOff());

    }

    private void init() {
        context = this;
        // Initialize database
        da = new DatabaseAdapter(context);
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter receives messages and this activity as its row listener.
        mAdapter = new VisitorAdapter(this, messages, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Utility.calculateNoOfColumns(getApplicationContext());
        recyclerView.setAdapter(mAdapter);
        actionModeCallback = new ActionModeCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up records stored while the activity was not visible.
        getTasks();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit handling; the list
        // already follows each keystroke through onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filter(newText);

        return true;
    }

    /**
     * Keeps rows whose vehicle number contains the trimmed, lowercased query, so "mh12" matches
     * "MH12AB1234". An empty query shows every row. The query is kept in filterVehicleNumber so that
     * a reload applies it again. A query of spaces only trims to "" and matches every row.
     */
    public void filter(String searchString) {
        messages.clear();
        if (!searchString.isEmpty() && searchString.length() >= 1) {
            filterVehicleNumber = searchString.toLowerCase().trim();

            for (int i = 0; i < filterMessages.size(); i++) {
                if (filterMessages.get(i).getVehicleNumber().toLowerCase().contains(filterVehicleNumber)) {
                    messages.add(filterMessages.get(i));
                }
            }

        } else {
            messages.addAll(filterMessages);
            filterVehicleNumber = "";
        }
        mAdapter.notifyDataSetChanged();

    }

    private void getTasks() {
        messages.clear();
        // The old list is emptied before the reference is replaced by the database result.
        if (visitors != null)
            visitors.clear();
        visitors = da.getAllVisitorData();
        // A null result clears both lists and shows a placeholder in the subtitle, so no stale
        // rows remain.
        if (visitors == null) {
            textView.setText("Recent visitor log will appear here");
            filterMessages.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (filterMessages != null) {
            filterMessages.clear();
        }
        if (visitors != null) {
            if (filterMessages != null) {
                filterMessages.addAll(visitors);
            }
            // Filled in full here, but filter on the next line clears messages and rebuilds it
            // from filterMessages, so only rows matching the kept query stay. For example, with
            // "mh12" kept from an earlier search, a reload shows only vehicles containing "mh12".
            messages.addAll(visitors);
        }
        filter(filterVehicleNumber);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_call_log, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        // findItem returns null when the menu lacks the search item, and the listener is attached
        // only when an action view exists.
        if (menuItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_access_data) {
            Intent intent = new Intent(context, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.action_delete) {
            Calendar cal = Calendar.getInstance();
            // Moves the calendar back by the configured count, e.g. 7 gives this moment minus
            // seven days; the cutoff goes to deleteVisitorData as a decimal string of epoch
            // milliseconds and the list is reloaded.
            cal.add(Calendar.DAY_OF_YEAR, sharedPref.get_DELETE_VISITOR_LOG() * (-1));
            da.deleteVisitorData("" + cal.getTimeInMillis());
            Toast.makeText(context, "Deleted successfully", Toast.LENGTH_SHORT).show();
            getTasks();
        } else if (id == R.id.action_home) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onIconClicked(int position) {

    }


    @Override
    public void onMessageRowClicked(int position) {
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (mAdapter.getSelectedItemCount() > 0) {
            enableActionMode(position);
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);

    }

    @Override
    public void onCallRowClicked(int position) {

    }

    private void enableActionMode(int position) {
        // Starts the action mode only once; later calls just toggle rows inside the open mode.
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        // Deselecting the last row ends the mode, which runs onDestroyActionMode; otherwise the
        // title shows the count, e.g. "2" with two rows selected.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // delete all the selected messages
                    deleteMessages();
                    mode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing selections and actionMode lets the next long press start a new mode.
            mAdapter.clearSelections();
            actionMode = null;
            // Posting defers the reset until the RecyclerView's queued work has run.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.resetAnimationIndex();
                }
            });
        }
    }

    // deleting the messages from recycler view
    private void deleteMessages() {
        mAdapter.resetAnimationIndex();
        List<Integer> selectedItemPositions = mAdapter.getSelectedItems();
        // Walks backwards so that, if positions arrive in ascending order, removing a higher
        // position does not shift lower ones still pending. For [1, 3], row 3 goes first, then row
        // 1; forward order would remove 1 and then the row that was at 4.
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            // The toast shows the loop index, counting down from size minus one, not the adapter
            // position.
            Toast.makeText(context, "Delete " + i, Toast.LENGTH_SHORT).show();
            mAdapter.removeData(selectedItemPositions.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }


}
