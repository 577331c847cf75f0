package tech.dravalin.AttendanceApp.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {
    /**
     * How many 180dp wide columns fit across the screen.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / 180);
    }
}
