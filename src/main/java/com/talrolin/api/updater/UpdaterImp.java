/*
 * Downloads an update APK through the system DownloadManager, verifies it against an expected MD5,
 * and hands it to the package installer. The download URL, expected MD5, size, download ID and
 * flags live in default shared preferences, so a download started in an earlier process can be
 * resumed and checked. A broadcast receiver registered in the constructor handles completion of
 * the stored ID. It hashes the file on a new thread and reports the result to listeners on the UI
 * thread. While an ID is stored, a polling thread reads the bytes downloaded every 100 ms and
 * posts percentage progress through a main-looper handler.
 */
package com.talrolin.api.updater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.framework.Logger;
import com.framework.SchedulerProvider;
import com.talrolin.qcasino.ia.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

public class UpdaterImp implements Updater {
    private static final String TAG = "UpdaterImp";
    /**
     * Main-looper handler, so progress from the polling thread reaches listeners on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Preference keys; the values outlive the process, which lets a pending download and its
     * verification state survive a restart.
     */
    private static final String DOWNLOAD_SIZE = "DOWNLOAD_SIZE";
    public static final String APK_NAME = "igt.apk";

    private static final String MD5 = "MD5";
    private static final String DOWNLOAD_ID = "DownloadID";
    private static final String APK_URL = "APK_URL";
    private static final String MD5_STATUS = "MD5_STATUS";
    private static final String MD5_STATUS_NOT_CHECKED = "MD5_STATUS_NOT_CHECKED";
    private static final String MD5_STATUS_OK = "MD5_STATUS_OK";
    private static final String MD5_STATUS_FAILED = "MD5_STATUS_FAILED";

    private static final String DOWNLOAD_DEBUG = "DOWNLOAD_DEBUG";
    /**
     * Returned by getDownloadStatus when the query gives no row for the stored download ID.
     */
    public static final int DOWNLOAD_STATUS_UNKNOWN = -1;
    private static final String USER_IS_TESTER = "USER_IS_TESTER";

    /**
     * Current polling thread; it is stopped by setting its flag through cancelDownload, not by
     * interrupting it.
     */
    private DownloadThread downloadThread;
    private final Context context;
    /**
     * addDownloadListener keeps duplicates out; callbacks come from the thread that calls
     * requestDownload, the receiver, the UI scheduler and the main-looper handler.
     */
    private ArrayList<DownloadListener> listeners = new ArrayList<>();
    private final SchedulerProvider schedulers;

    /**
     * Registering here catches completion broadcasts for as long as the receiver stays registered;
     * if an ID survived from an earlier run, polling resumes at once without a new request.
     */
    public UpdaterImp(Context context, SchedulerProvider schedulers) {
        this.context = context;
        this.schedulers = schedulers;
        registerListener();
        if(getDownloadID() != -1) {
            downloadThread = new DownloadThread();
            downloadThread.start();
        }
    }

    @Override
    public long getDownloadSize() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The Long.MAX_VALUE default makes the progress divisor huge, so progress reads 0 instead
        // of dividing by zero when no size was saved.
        return sharedPrefs.getLong(DOWNLOAD_SIZE, Long.MAX_VALUE);
    }

    @Override
    public void saveDownloadSize(long downloadSize) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(DOWNLOAD_SIZE, downloadSize);
        // commit writes synchronously, so the value is stored before the caller continues; every
        // save method here does the same.
        editor.commit();
    }
    @Override
    public boolean isDebugDownload() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(DOWNLOAD_DEBUG, false);
    }

    @Override
    public void saveDebugDownload(boolean debugDownload) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(DOWNLOAD_DEBUG, debugDownload);
        editor.commit();
    }

    @Override
    public boolean isUserTester() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(USER_IS_TESTER, false);
    }

    @Override
    public void setUserTester(boolean userIsTester) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(USER_IS_TESTER, userIsTester);
        editor.commit();
    }

    @Override
    public String getMD5() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString(MD5, "");
    }

    @Override
    public void saveMD5(String md5) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(MD5, md5);
        editor.commit();
    }

    @Override
    public String getUrlApk() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString(APK_URL, "");
    }

    @Override
    public void saveUrlApk(String urlApk) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(APK_URL, urlApk);
        editor.commit();
    }

    private String getMD5Status() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // NOT_CHECKED by default, so the first successful status check computes the hash.
        return sharedPrefs.getString(MD5_STATUS, MD5_STATUS_NOT_CHECKED);
    }

    private void saveMD5Status(String status) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(MD5_STATUS, status);
        editor.commit();
    }

    private long getDownloadID() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is the no-download marker tested by the constructor, requestDownload, clearEverything
        // and the polling thread.
        return sharedPrefs.getLong(DOWNLOAD_ID, -1);
    }

    private void saveDownloadID(long downloadID) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(DOWNLOAD_ID, downloadID);
        editor.commit();
    }

    /**
     * Stops polling before removing the download so the thread does not keep querying it, then
     * resets ID, MD5, URL, debug flag, size and MD5 status to their defaults; the tester flag is
     * kept.
     */
    @Override
    public void clearEverything() {
        if(downloadThread != null) {
            downloadThread.cancelDownload();
            downloadThread = null;
        }
        long id = getDownloadID();
        if(id != -1) {
            DownloadManager dm = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
            dm.remove(id);
            saveDownloadID(-1);
        }
        saveDownloadID(-1);
        saveMD5("");
        saveUrlApk("");
        saveDebugDownload(false);
        saveDownloadSize(Long.MAX_VALUE);
        saveMD5Status(MD5_STATUS_NOT_CHECKED);
    }

    /**
     * Opens the installer for the file stored under the saved ID; failures are logged, not thrown,
     * so the caller gets no signal that the launch failed.
     */
    @Override
    public void startInstallation() {
        DownloadManager dm = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // From API 24 a file URI can't be shared with another app, so DownloadManager's content
        // URI is passed with a read grant.
        if(Build.VERSION.SDK_INT >= 24){
            try{
                Logger.d(TAG, "UPDATE DOWNLOAD URI ANDROID > N :" + dm.getUriForDownloadedFile(getDownloadID()));
                Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                installIntent.setData(dm.getUriForDownloadedFile(getDownloadID()));
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
            }catch (Exception e){
                Logger.e(TAG, "ERROR:",e, true);
            }
        } else {
            Logger.d(TAG, "UPDATE DOWNLOAD URI ANDROID < N:" + dm.getUriForDownloadedFile(getDownloadID()));

            Uri apk = dm.getUriForDownloadedFile(getDownloadID());
            Intent update = new Intent(Intent.ACTION_VIEW);
            update.setDataAndType(apk,
                    "application/vnd.android.package-archive");
            update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(update);
            } catch (Throwable t) {
                try {
                    // If DownloadManager's URI can't be opened, retries with a file URI for the
                    // same path that requestDownload wrote to.
                    apk = Uri.withAppendedPath(Uri.fromFile(UpdaterUtils.getDirectory(context)), APK_NAME);
                    update.setDataAndType(apk,
                            "application/vnd.android.package-archive");
                    context.startActivity(update);
                } catch (Throwable t2) {
                    Logger.e(TAG, "Installing update failed. ", t2, true);
                }
            }
        }
    }

    /**
     * Enqueues the URL saved by saveUrlApk, so that URL, and the MD5 used later for verification,
     * must be saved first.
     */
    @Override
    public void requestDownload() {

        // Only one download is tracked at a time; a stored ID blocks a new request until
        // clearEverything resets it.
        if(getDownloadID() != -1)
            throw new RuntimeException("DOWNLOAD ALREADY IN PROGRESS!");
        DownloadManager dm = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));

        Logger.d(TAG, " REQUEST DOWNLOAD URL: " + getUrlApk());
        Uri apkUri = Uri.parse(getUrlApk());
        DownloadManager.Request req = new DownloadManager.Request(apkUri);
        req.setTitle(context.getString(R.string.app_name));
        req.setDescription(context.getString(com.talrolin.qcasino.ia.R.string.download_file_description));
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        File directory = UpdaterUtils.getDirectory(context);
        // Fixed file name in the external files directory; the install fallback rebuilds this same
        // path.
        Uri downloadUri = Uri.withAppendedPath(Uri.fromFile(directory), APK_NAME);
        req.setDestinationUri(downloadUri);

        long downloadId = dm.enqueue(req);
        // The ID is saved before the polling thread starts because run reads it from preferences
        // and exits at once on -1.
        saveDownloadID(downloadId);
        // Flags any old poller to stop, so two threads don't publish progress at the same time.
        if(downloadThread != null)
            downloadThread.cancelDownload();
        downloadThread = new DownloadThread();
        downloadThread.start();
        for(DownloadListener listener : listeners)
            listener.downloadStarted();
    }

    @Override
    public void addDownloadListener(DownloadListener listener) {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void removeDownloadListener(DownloadListener listener) {
        if(listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Gives a DownloadManager status code, or -1 when no row is found. A successful download
     * becomes STATUS_FAILED unless its MD5 matches, and any exception also gives STATUS_FAILED.
     */
    @Override
    public int getDownloadStatus() {
        DownloadManager dm = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(getDownloadID());
        // The filter lists every DownloadManager state, so any row with this ID matches.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING |
                DownloadManager.STATUS_PAUSED |
                DownloadManager.STATUS_RUNNING |
                DownloadManager.STATUS_SUCCESSFUL |
                DownloadManager.STATUS_FAILED);

        Cursor cursor = dm.query(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // try-with-resources closes the descriptor after hashing; an invalid
                        // descriptor counts as a failed download.
                        try (ParcelFileDescriptor parcelFileDescriptor = dm.openDownloadedFile(getDownloadID())) {
                            if (parcelFileDescriptor.getFileDescriptor().valid()) {
                                return md5Status(parcelFileDescriptor);
                            } else {
                                return DownloadManager.STATUS_FAILED;
                            }
                        }
                    } else {
                        return status;
                    }
                }
            }
        }catch (Throwable t) {
            Logger.e(TAG, "ERROR:", t, true);
            return DownloadManager.STATUS_FAILED;
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return DOWNLOAD_STATUS_UNKNOWN;
    }

    /**
     * Caches the verification result in preferences so the file is hashed once per download.
     * Example: the first call hashes, saves OK and returns SUCCESSFUL; a second call reads OK and
     * returns SUCCESSFUL without reading the file. The cache holds until clearEverything resets
     * it.
     */
    private int md5Status(ParcelFileDescriptor parcelFileDescriptor) {
        if(MD5_STATUS_NOT_CHECKED .equals(getMD5Status())) {
            if (UpdaterUtils.checkMD5(getMD5(), parcelFileDescriptor)) {
                saveMD5Status(MD5_STATUS_OK);
                return DownloadManager.STATUS_SUCCESSFUL;
            } else {
                saveMD5Status(MD5_STATUS_FAILED);
                return DownloadManager.STATUS_FAILED;
            }
        } else {
            if (MD5_STATUS_OK.equals(getMD5Status()))
                return DownloadManager.STATUS_SUCCESSFUL;
            else
                return DownloadManager.STATUS_FAILED;
        }
    }

    private void registerListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, intentFilter);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                // Ignores completion broadcasts for any download other than the stored one.
                if (getDownloadID() != downloadId)
                    return;
                DownloadManager dm = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(getDownloadID());
                Cursor cursor = dm.query(query);
                // A missing row is reported as a failure, the same as a status other than
                // successful.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    if(DownloadManager.STATUS_SUCCESSFUL == status) {
                        checkMD5();
                    } else {
                        for(DownloadListener listener : listeners)
                            listener.downloadFailed();
                    }
                } else {
                    for (DownloadListener listener : listeners)
                        listener.downloadFailed();
                }
                if(cursor != null)
                    cursor.close();
            }
        }
    };

    /**
     * Hashing a whole APK is slow, so it runs on a new thread and only the listener calls move to
     * the UI scheduler. The lambda catches its own exceptions and returns STATUS_FAILED, so errors
     * become a failure callback rather than reaching the subscriber.
     */
    private void checkMD5() {
        Observable.just(""). map( v -> {
            long downloadID = getDownloadID();
            DownloadManager dm = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));

            try (ParcelFileDescriptor parcelFileDescriptor = dm.openDownloadedFile(downloadID)) {
                return md5Status(parcelFileDescriptor);
            } catch (Exception e) {
                Logger.e(TAG, "ERROR:",e, true);
                return DownloadManager.STATUS_FAILED;
            }
        }).subscribeOn(schedulers.newThread())
          .observeOn(schedulers.ui())
          .subscribe(
            s -> {
                // Each listener gets exactly one callback, success or failure, based on the cached
                // or computed MD5 result.
                for(DownloadListener listener : listeners) {
                    if (s == DownloadManager.STATUS_SUCCESSFUL)
                        listener.downloadSuccessfully();
                    else
                        listener.downloadFailed();
                }
            }
        );
    }

    /**
     * Polls DownloadManager for the stored ID and publishes progress until the download succeeds,
     * fails, has no row, or is cancelled.
     */
    private class DownloadThread extends Thread {
        /**
         * volatile, so a cancelDownload call from another thread is seen by the loop.
         */
        volatile boolean downloading = true;
        public void cancelDownload() {
            downloading = false;
        }

        @Override
        public void run() {
            long downloadID = getDownloadID();
            if(downloadID == -1)
                return;
            DownloadManager dm =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Read once, so a size saved after polling starts is not used by this thread.
            long totalBytes = getDownloadSize();
            while(downloading) {
                try {
                    // Pauses 100 ms between queries, about ten per second; an interrupt ends the
                    // thread.
                    Thread.sleep(100);
                }catch (InterruptedException e){
                    Logger.e(TAG, "DOWNLOAD PROGRESS ERROR: ", e, true);
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                // Reads the ID from preferences on each pass instead of reusing the value checked
                // at start.
                query.setFilterById(getDownloadID());

                Cursor cursor = dm.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    long downloaded = cursor.getLong(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                    if(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            == DownloadManager.STATUS_SUCCESSFUL) {
                        Logger.d(TAG, "DOWNLOAD PROGRESS STATUS_SUCCESSFUL : " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                        downloading = false;
                    }
                    if(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            == DownloadManager.STATUS_FAILED) {
                        Logger.d(TAG, "DOWNLOAD PROGRESS FAILED : " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                        downloading = false;
                    }
                    // Progress is published only while the download is still running; the final
                    // result is left to the receiver.
                    if(downloading) {
                        Logger.d(TAG, " DOWNLOAD bytes_downloaded:" + downloaded + " bytes_total:" + totalBytes +"  ID:" + getDownloadID());
                        long progress = 0;
                        try {
                            // Percentage is bytes downloaded divided by one hundredth of the
                            // total: 5,000,000 of 10,000,000 gives 5,000,000 / 100,000 = 50. A
                            // total under 100 makes the divisor 0; the ArithmeticException is
                            // caught and 0 is published.
                            progress = (int) downloaded / (totalBytes / 100);
                        } catch (Exception e){
                            Logger.e(TAG, "DOWNLOAD PROGRESS ERROR: ", e, true);
                        }
                        // downloading progress callback
                        publishProgress((int) progress);
                    }
                } else {
                    // No row for the ID, for example after removal, so polling stops.
                    Logger.d(TAG, " DOWNLOAD TASK CANCELED!!!");
                    downloading = false;
                }
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Posts with zero delay to the main looper, so listeners get progress on the UI thread in the
     * order it was posted.
     */
    private void publishProgress(int progress) {
        postDelayed(()->{
            for(DownloadListener listener : listeners)
                listener.downloadProgress(progress);
        }, 0);
    }

    /**
     * Public so callers can run work on the same main-thread handler that delivers progress.
     */
    public void postDelayed(Runnable run, long delay) {
        handler.postDelayed(run, delay);
    }
}
