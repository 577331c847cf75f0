package tech.dravalin.AttendanceApp.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.network.ConnectionDetector;

/**
 * Sends the queued records, oldest first, to the sheet server. A record leaves the queue only
 * once the server has accepted it; the first one that fails stays, with those after it, for the
 * next start.
 */
public class PostDataService extends Service {
    private static final String TAG = "PostDataService";
    private static final String CHANNEL_ID = "upload";
    private Thread worker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Upload", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(1, builder.setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("Uploading records").build());
        // A start while the queue is being sent leaves it to the running worker.
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadQueue();
                    stopForeground(true);
                    stopSelf();
                }
            });
            worker.start();
        }
        return START_NOT_STICKY;
    }

    private void uploadQueue() {
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            return;
        }
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(this);
        String serverUrl = new SharedPref(this).getServerUrl();
        String record;
        while ((record = databaseAdapter.getStringData()) != null) {
            // Queued with wrapping quotes; the second field is the row id.
            String data = record.substring(1, record.length() - 1);
            if (!post(serverUrl, data)) {
                return;
            }
            databaseAdapter.deleteData(data.split("<~>")[1]);
        }
    }

    private boolean post(String serverUrl, String data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2;
        } catch (Exception e) {
            Log.e(TAG, "post failed " + e);
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
