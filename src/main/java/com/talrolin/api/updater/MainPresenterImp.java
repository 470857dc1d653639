package com.talrolin.api.updater;

import android.app.DownloadManager;

import com.framework.CPreference;
import com.framework.Logger;
import com.framework.SchedulerProvider;
import com.framework.network.NNetworkInfo;
import com.framework.network.NetworkManager;
import com.framework.network.NetworkStateReceiverListener;
import com.talrolin.mobilemiosk.BuildConfig;

import io.reactivex.disposables.Disposable;

/**
 * Runs the self-update check. When the network is up it fetches update info, then shows an
 * install, progress or download prompt based on the DownloadManager status held by the Updater.
 */
public class MainPresenterImp implements MainPresenter, NetworkStateReceiverListener, Updater.DownloadListener {
    private static final String TAG = "MainPresenterImp";

    private final UpdaterInteractor interactor;
    private final NetworkManager networkManager;
    private final CPreference preferences;
    private SchedulerProvider schedulers;
    private Disposable updateCheck = null;
    private Updater updater;
    private MainView view;


    private boolean listenerIsSet = false;
    private boolean isCheckStarted = false;

    public MainPresenterImp(SchedulerProvider schedulers,
                            UpdaterInteractor interactor,
                            NetworkManager networkManager,
                            CPreference preferences) {
        this.schedulers = schedulers;
        this.interactor = interactor;
        this.networkManager = networkManager;
        this.preferences = preferences;
    }

    @Override
    public void setView(MainView view) {
        this.view = view;
        // The updater is only created here, so setView must run before onResume, onDestroy or any
        // update action, or those calls reach a null updater.
        this.updater = new UpdaterImp(view.getContext(), schedulers);
    }

    @Override
    public void onDestroy() {
        networkManager.removeListener(this);
        endCheckVersion();
        updater.removeDownloadListener(this);
    }

    /**
     * Returns true only when a running check was actually cancelled. With no check running it just
     * returns false.
     */
    private boolean endCheckVersion() {
        if (updateCheck != null && !updateCheck.isDisposed()) {
            updateCheck.dispose();
            updateCheck = null;
            Logger.d(TAG, "endCheckVersion");
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // The network listener is registered once, even across repeated resumes.
        checkVersion();
        if (!listenerIsSet) {
            networkManager.addListener(this);
            listenerIsSet = true;
        }
    }

    private void checkVersion() {
        // isCheckStarted is set once a check has gone out and cleared when the network is lost, so
        // repeated resumes check once and a reconnect checks again.
        if (!isCheckStarted) {
            doCheckVersion(false);
        }
    }

    @Override
    public void checkVersionShowInfoNotAvailable() {
        // This explicit path skips the once-only guard and tells the view the system is up to date
        // when no newer build is offered.
        doCheckVersion(true);
    }

    private void doCheckVersion(final boolean showInfoNotAvailable) {
        if (BuildConfig.GOOGLE_PLAY_STORE) {
            Logger.d(TAG, "checkVersion: GOOGLE_PLAY_STORE: EXIT!!!");
            return;
        }

        if (!networkManager.isNetworkAvailable()) {
            Logger.d(TAG, "checkVersion: Network IS NOT Available");
            return;
        }
        // A non-disposed updateCheck means a request is still outstanding, so overlapping checks are
        // dropped rather than queued.
        if (updateCheck != null && !updateCheck.isDisposed()) {
            Logger.d(TAG, "checkVersion: IN PROGRESS");
            return;
        }
        Logger.d(TAG, "checkVersion getUpdateInfo");
        isCheckStarted = true;
        view.hideUpdateInfo();

        // Both callbacks dispose and clear the updateCheck before anything else, so the next check
        // can start. The error path does nothing beyond that.
        updateCheck = interactor.update((updaterInfo) -> {
            Logger.d(TAG, "getUpdateInfo:" + updaterInfo);
            if (updateCheck != null) {
                updateCheck.dispose();
            }
            updateCheck = null;
            if (isUpdateAvailable(updaterInfo)) {
                proceedWithUpdate(updaterInfo);
            } else {
                updater.clearEverything();
                if (showInfoNotAvailable) {
                    view.showYourSystemIsUpToDate();
                }
            }
            return null;
        }, throwable -> {
            if (updateCheck != null) {
                updateCheck.dispose();
            }
            updateCheck = null;
            return false;
        });
    }


    //========================== U P D A T E R  ===========================//

    @Override
    public void setUserIsTester(boolean userIsTester) {
        updater.setUserTester(userIsTester);

    }

    public void proceedWithUpdate(UpdaterInfo result) {
        // Order matters: a finished download takes priority over an active one, and only when
        // neither exists is new update metadata stored.
        if (isApkDownloadedAndReadyToInstall()) {
            setViewDownloadedAndReadyToInstall();
        } else if (updateInProgress()) {
            updater.addDownloadListener(this);
            view.showProgressbarUpdater();
        } else {
            prepareForDownload(result);
        }
    }

    private void prepareForDownload(UpdaterInfo result) {
        if (isDownloadFailed()) {
            view.showDownloadFailedTryAgain();
        } else {
            view.showDownloadUpdateAvailable();
        }
        // clearEverything wipes the saved state, so it must come before the calls that record
        // checksum, URL, debug flag and size for the next download.
        updater.clearEverything();
        updater.saveMD5(result.getChecksum());
        updater.saveUrlApk(result.getUrl());
        updater.saveDebugDownload(result.getDebug());
        updater.saveDownloadSize(result.getByteSize());
        updater.addDownloadListener(this);
    }


    private boolean isApkDownloadedAndReadyToInstall() {
        // Any status value not listed here counts as not ready to install.
        switch (updater.getDownloadStatus()) {
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                return false;
            case DownloadManager.STATUS_SUCCESSFUL:
                return true;
        }
        return false;
    }

    private boolean updateInProgress() {
        switch (updater.getDownloadStatus()) {
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                return true;
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_SUCCESSFUL:
                return false;
        }
        return false;
    }


    private boolean isUpdateAvailable(UpdaterInfo result) {
        if (updater.isUserTester()) {
            // Example: on version 1002, version 1003 reaches testers even when marked debug, while
            // other users get it only if it is not debug. The installed version and below reach
            // nobody.
            if (BuildConfig.VERSION_CODE >= result.getVersion()) {
                // Testers also receive debug builds, so a tester already on the same
                // version is not prompted for update
                return false;
            }
        } else {
            if (result.getDebug() ||
                    BuildConfig.VERSION_CODE >= result.getVersion())
                return false;
        }
        return true;
    }

    private boolean isDownloadFailed() {
        return (updater.getDownloadStatus() == DownloadManager.STATUS_FAILED);
    }

    private void setViewDownloadedAndReadyToInstall() {
        view.showInstallUpdate();
    }

    //+++++++++++++++++++++++++++++++++++  O N   A C T I O N  +++++++++++++++++++++++++++++++++++++//
    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void downloadUpdate() {
        updater.requestDownload();
    }

    @Override
    public void installUpdate() {
        updater.startInstallation();
    }

    @Override
    public void onNetworkStateChange(NNetworkInfo info) {
        // Reconnecting re-checks. Disconnecting cancels any check in flight and hides the update UI.
        if (info.isConnected()) { //we have a connection to the cloud
            Logger.d(TAG, "onNetworkStateChange: CONNECTED");
            checkVersion();
        } else { //we have no connection to the cloud
            Logger.d(TAG, "onNetworkStateChange: DISCONNECTED");
            endCheckVersion();
            isCheckStarted = false;
            view.hideUpdateInfo();
        }
    }


    @Override
    public void downloadStarted() {
        view.showProgressbarUpdater();
    }

    @Override
    public void downloadSuccessfully() {
        setViewDownloadedAndReadyToInstall();
    }


    @Override
    public void downloadFailed() {
        Logger.d(TAG, "downloadFailed ");
        // After a failed download a re-check is tried only while online; it offers the download again.
        if (networkManager.isNetworkAvailable()) {
            doCheckVersion(false);
        } else {
            view.hideUpdateInfo();
        }
    }

    @Override
    public void downloadProgress(int progress) {
        view.updateProgressbarUpdater(progress);
    }
}
