/*
 * Hosts the app's screens as fragments inside main_fragment_container, shows the update dialogs
 * that MainPresenter asks for, tracks runtime permission requests and passes lifecycle events to
 * the presenter and to registered callbacks. The injected fields are filled when super.onCreate
 * runs, so nothing may use them before that call. Navigation goes from navigateTo, which drops
 * duplicate targets, to doNavigate, which trims the back stack and adds the new fragment.
 * Permission requests go through three steps. submitPermissionRequest stores an entry,
 * onRequestPermissionsResult records the outcome, and onResume delivers it to the callback and
 * removes the entry.
 */
package com.framework

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.framework.utils.FragmentUtils
import com.framework.utils.PermissionUtils
import com.talrolin.GeoErrorHandlerImp
import com.talrolin.GeoManager
import com.talrolin.microBlinkCheckOnActivityResult
import com.talrolin.setMicroBlinkActivty
import com.talrolin.api.appsflyer.initializeAppFlyer
import com.talrolin.api.updater.MainPresenter
import com.talrolin.api.updater.MainView
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.Splash

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

/**
 * Serves as the fragment controller, permission executor and update view for the app, and hands
 * out its injected presenter through MainPresenterProvider.
 */
class MainActivity : DaggerAppCompatActivity(), FragmentController, PermissionRequestExecutor, MainView,
        MainPresenterProvider {

    private val TAG = MainActivity::class.java.simpleName

    @Inject
    lateinit var presenter: MainPresenter

    @Inject
    lateinit var geoManager: GeoManager

    @Inject
    lateinit var preferences: CPreference

    /**
     * Pending permission requests keyed by request id. An entry lives from submitPermissionRequest
     * until onResume reports its result, and requestPermission refuses new work while any entry is
     * left.
     */
    private val requests = HashMap<Int, PermissionRequestInfo>()

    // The update dialog on show (offer, download failed or install), closed by hideUpdateInfo.
    private var updateDialog: android.app.AlertDialog? = null

    override fun getContext(): Context { return this }

    override fun getMainPresenter(): MainPresenter { return presenter }

    override fun showProgressbarUpdater() {
    }

    override fun updateProgressbarUpdater(percentage: Int) {
    }

    override fun hideUpdateInfo() {
        // The safe call makes this a no-op when no dialog is tracked, and clearing the field stops
        // a second call from dismissing the same dialog again.
        updateDialog?.dismiss()
        updateDialog = null
    }

    override fun showYourSystemIsUpToDate() {

        // This dialog is not stored in updateDialog, so hideUpdateInfo never closes it.
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(R.string.system_is_up_to_date).setPositiveButton(R.string.ok_button_text) { dialog, _ ->
                    dialog.cancel()
                }
        val alert = builder.create()
        alert.show()

    }

    override fun showDownloadFailedTryAgain() {

        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(R.string.download_failed).setNegativeButton(R.string.cancel_button_text) { dialog, _ ->
                    dialog.cancel()
                }.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
                    presenter.downloadUpdate()
                    dialog.cancel()
                }
        val alert = builder.create()
        alert.show()
        // Only the latest dialog is kept, and showing a new one replaces the reference without
        // dismissing the old one.
        updateDialog = alert
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d(TAG, "onNewIntentdyn linnks intent.data ${intent?.data}")
        // The new intent, which may carry link data, is handed to WebViewManager together with the
        // value 100.
        WebViewManager.checkIntent(intent, 100)
    }

    override fun showDownloadUpdateAvailable() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(R.string.download_application_now)
        builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
            presenter.downloadUpdate()
            dialog.cancel()
        }
        val alert = builder.create()
        alert.show()
        updateDialog = alert
    }

    override fun showInstallUpdate() {

        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(R.string.update_available).setNegativeButton(R.string.cancel_button_text) { dialog, _ ->
                    dialog.cancel()
                }
        builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
            presenter.installUpdate()
            dialog.cancel()
        }
        val alert = builder.create()
        alert.show()
        updateDialog = alert

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMicroBlinkActivty(this)
        setContentView(R.layout.activity_main)

        // The build flag picks the first screen. When it is true the app opens on the landing
        // fragment, otherwise on the betting fragment.
        if (BuildConfig.HAS_SCREEN_CHOOSER) {
            val action = FragmentAction(FragmentsNavigation.FRAGMENT_LANDING)
            navigateTo(action)
        } else {
            val action = FragmentAction(FragmentsNavigation.FRAGMENT_BETTING)
            navigateTo(action)
        }

        geoManager.setGeoErrorHandler(GeoErrorHandlerImp(this))

        // The presenter needs its view before onStart calls presenter.onStart, since it reports
        // back through this class.
        presenter.setView(this)

        PermissionUtils.clearCookies(this)

        if (BuildConfig.HAS_SPLASHSCREEN) {
            // The splash activity is started on top of this one, so this activity's setup above
            // has already run behind it.
            startActivity(Intent(this, Splash::class.java))
        }

        initializeAppFlyer(this)

    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()

        for (it in listeners)  {
            it.onActivityPaused(this)
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun navigateTo(navigation: FragmentAction) {
        Logger.d(TAG, "Current: " + FragmentUtils.getCurrentFragmentTag(supportFragmentManager))
        // Skips the request when the target tag is already the current fragment, unless the action
        // asks to replace it. For example, navigating to tag X while X is on top does nothing
        // unless replaceCurrentFragment is true.
        if (!navigation.replaceCurrentFragment && navigation.tag == FragmentUtils.getCurrentFragmentTag(
                        supportFragmentManager)) {
            return
        } else if (navigation.isDialog) {
            //Si la siguiente página a navegar ya existe no la volvemos a crear
            val fragments = supportFragmentManager.fragments
            // A dialog is skipped if any attached fragment already carries its tag, whether or not
            // that fragment is on top.
            if (fragments != null && fragments.size > 0) {
                for (frag in fragments) {
                    Logger.d(TAG, "FRAGMENT: $frag")
                    if (navigation.tag == frag.tag) {
                        Logger.d(TAG, "Compare: " + frag.tag + " - " + navigation.tag)
                        return
                    }
                }
            }
        }
        doNavigate(navigation)
    }

    private fun doNavigate(navigation: FragmentAction) {
        val fragmentManager = supportFragmentManager
        // If the login page is already on the back stack, the entries above it are popped, flag 0
        // keeps the login entry, and no new instance is created.
        if (navigation.tag == FragmentsNavigation.FRAGMENT_LOGIN_PAGE &&
                FragmentUtils.isFragmentOnBackStack(FragmentsNavigation.FRAGMENT_LOGIN_PAGE, supportFragmentManager)) {
            fragmentManager.popBackStack(FragmentsNavigation.FRAGMENT_LOGIN_PAGE, 0)
            return
        }
        if (navigation.clearFragmentBackStack) {
            // Clearing means popping back to the login page entry, and flag 0 leaves that entry
            // itself in place.
            fragmentManager.popBackStack(FragmentsNavigation.FRAGMENT_LOGIN_PAGE, 0)
        }
        if (!TextUtils.isEmpty(navigation.popBackStackToTag)) {
            fragmentManager.popBackStack(navigation.popBackStackToTag, 0)
        }
        if (navigation.replaceCurrentFragment && navigation.tag == FragmentUtils.getCurrentFragmentTag(
                        supportFragmentManager)) {
            // The inclusive pop removes the current entry itself, so the fresh instance created
            // below takes its place instead of stacking on top of the old one.
            fragmentManager.popBackStack(navigation.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        val frag: Fragment = getFragment(navigation.fragment, navigation.arguments)

        val fragmentTransaction = fragmentManager.beginTransaction()
        if (navigation.isDialog && frag is DialogFragment) {
            // executePendingTransactions makes the dialog attached at once, so a following
            // navigateTo call finds its tag in the fragment scan and does not open it twice.
            frag.show(fragmentTransaction, navigation.tag)
            fragmentManager.executePendingTransactions()
        } else {
            if (!navigation.tag.isBlank()) {
                fragmentTransaction.add(R.id.main_fragment_container, frag, navigation.tag)
            } else {
                // An untagged fragment can never be matched by the tag checks in navigateTo.
                fragmentTransaction.add(R.id.main_fragment_container, frag)
            }

            if (!navigation.addToBackStack.isBlank()) {
                // The back stack entry is named by addToBackStack, and that name is what the
                // popBackStack(name) calls in doNavigate match against.
                fragmentTransaction.addToBackStack(navigation.addToBackStack)
            }

            // commit is asynchronous, so the fragment is attached only after this method returns,
            // unlike the dialog branch.
            fragmentTransaction.commit()
        }
        Logger.d(TAG, "Navigated to the fragment ======> ${frag.javaClass.simpleName}")
    }

    private fun getFragment(className: String, arguments: Bundle?): Fragment {
        // Builds the fragment by reflection, so the named class needs a no-argument constructor.
        // Class.forName throws if the name is unknown, and the cast throws if the class is not a
        // Fragment.
        val fragment = Class.forName(className).newInstance() as Fragment
        if (arguments != null) {
            fragment.arguments = arguments
        }
        return fragment
    }

    override fun closeFragment(fragment: Fragment) {
        // Dialogs are dismissed directly. Any other fragment is closed by popping whatever entry
        // is on top of the back stack, and the argument is not compared with it.
        if (fragment is DialogFragment) {
            fragment.dismiss()
        } else {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    override fun setNavigationTitle(title: String) {}

    override fun setNavigationImage(img: Int) {}

    override fun showToolbar(show: Boolean) {}

    override fun setDrawerLockMode(lockMode: Int) {}


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result is offered to the imported scanner result check, which returns true when it
        // handled the result.
        if(microBlinkCheckOnActivityResult(requestCode,resultCode, data)) return
    }

    override fun onRestart() {
        super.onRestart()
        // Runs only when the activity comes back from being stopped, not on its first start.
        WebViewManager.checkMaintenance()
    }

    override fun onResume() {
        super.onResume()
        for (it in listeners)  {
            it.onActivityResumed(this)
        }
        WebViewManager.checkSession()
        presenter.onResume()

        // An explicit iterator lets entries be removed while looping without a
        // ConcurrentModificationException.
        val iterator = requests.entries.iterator()

        while (iterator.hasNext()) {

            val entry = iterator.next()
            val request = entry.value

            // Entries whose result has not arrived yet stay in the map for a later onResume.
            if (request.isPermissionExecuted) {
                if (!request.isPermissionGranted) {
                    val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                    // A denied request reports false only when the user presses OK on the
                    // explanation dialog.
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> request.callback.permissionResult(false) }
                    builder.setTitle(request.callback.permissionDeniedDialogTitle())
                    // The description string is a format whose placeholder is filled with the app
                    // name.
                    builder.setMessage(
                            String.format(
                                    resources.getString(request.callback.permissionDeniedDialogDescription()),
                                    resources.getString(R.string.app_name)
                            )
                    )

                    val alert = builder.create()
                    alert.show()
                } else {
                    request.callback.permissionResult(true)
                }

                // Handled entries are removed whether the request was granted or denied, which
                // lets requestPermission accept a new request.
                iterator.remove()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The !! throws if the code was never stored by submitPermissionRequest, for example a
        // request made elsewhere.
        val request = requests[requestCode]!!

        request.isPermissionExecuted = true
        // Granted is decided by comparing the returned grant results against the permissions this
        // entry asked for.
        request.isPermissionGranted = PermissionUtils.isPermissionGranted(
                permissions,
                grantResults,
                request.permissions
        )
    }

    override fun submitPermissionRequest(callback: PermissionRequest) {
        // The entry is stored before the system request starts, so the result callback can find
        // it. A second request with the same id overwrites the first.
        requests[callback.requestID()] = PermissionRequestInfo(callback.requestID(), callback.permissions(), callback)
        ActivityCompat.requestPermissions(
                this,
                callback.permissions(),
                callback.requestID()
        )
    }

    override fun requestPermission(callback: PermissionRequest) {
        // Only one request may be in flight, so any pending entry makes this call throw.
        if (!requests.isEmpty()) throw RuntimeException("Request permissions queue is not implemented yet! ")

        var permissionGranted = true

        // Every requested permission is checked. If even one is missing, for example camera
        // granted but storage not, the whole set goes to PermissionUtils.requestPermission.
        for (permission in callback.permissions()) {
            if (ContextCompat.checkSelfPermission(
                            this,
                            permission
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionGranted = false
            }
        }

        if (permissionGranted) {
            callback.permissionResult(true)
        } else {
            PermissionUtils.requestPermission(
                    this,
                    this,
                    callback
            )
        }
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // FragmentUtils can veto the back press, and then nothing happens.
        if (!FragmentUtils.isBackPressedAllowed(fm)) return
        // With one or two back stack entries, back closes the activity and kills the process 200
        // ms later. With three or more, the default handling pops the top entry.
        if ((fm.backStackEntryCount == 1 || fm.backStackEntryCount == 2)) {
            this.finish()
            Handler(Looper.getMainLooper()).postDelayed({
                android.os.Process.killProcess(android.os.Process.myPid())
            },200)
        }
        else
            super.onBackPressed()
    }

    /**
     * Callbacks registered here receive only onActivityPaused and onActivityResumed, from onPause
     * and onResume.
     */
    var listeners = arrayListOf<Application.ActivityLifecycleCallbacks>()

    // we create a method to add new callbacks
    fun igtRegisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        // A callback registered twice is stored once, so it fires only once per event.
        if (!listeners.contains(callback))
            listeners.add(callback)
    }

    // Method to remove a callback
    fun igtUnregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        listeners.remove(callback)
    }

}
