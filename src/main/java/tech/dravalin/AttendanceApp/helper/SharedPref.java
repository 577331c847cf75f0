package tech.dravalin.AttendanceApp.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the watchman's email that every record carries, how many days the visitor
 * log keeps, the sheet server address, and whether Access data has loaded the society's data.
 */
public class SharedPref {
    private static final String PREF_NAME = "SOCIETY_APP_PREF";
    private static final String EMAIL = "EMAIL";
    private static final String DELETE_VISITOR_LOG = "DELETE_VISITOR_LOG";
    private static final String SERVER_URL = "SERVER_URL";
    private static final String IS_SUCCESS = "IS_SUCCESS";
    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    /**
     * Visitor entries older than this many days are removed by the log's Delete; 7 until set.
     */
    public int get_DELETE_VISITOR_LOG() {
        return preferences.getInt(DELETE_VISITOR_LOG, 7);
    }

    public void set_DELETE_VISITOR_LOG(int days) {
        preferences.edit().putInt(DELETE_VISITOR_LOG, days).apply();
    }

    public String getServerUrl() {
        return preferences.getString(SERVER_URL, "");
    }

    public void setServerUrl(String serverUrl) {
        preferences.edit().putString(SERVER_URL, serverUrl).apply();
    }

    public void setIsSuccess(boolean isSuccess) {
        preferences.edit().putBoolean(IS_SUCCESS, isSuccess).apply();
    }
}
