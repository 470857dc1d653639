/*
 * Shows a permissions screen that, on its first resume, either asks the host controller for fine
 * location permission or, when geo checking is off in this build, marks permissions as accepted
 * and goes straight to the betting screen. A granted request notifies the geo manager and then
 * navigates to betting. The result is saved to preferences whether it was granted or denied.
 */
package com.talrolin.ui.permissions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.framework.CPreference
import com.framework.FragmentAction
import com.framework.FragmentController
import com.framework.FragmentsNavigation
import com.talrolin.GeoManager
import com.talrolin.PermissionRequestFineLocation
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class PermissionsFragment : DaggerFragment() {
    /**
     * Set before the request is made, so later resumes of this fragment instance do not ask again.
     */
    private var permissionRequested = false
    @Inject lateinit var geoManager: GeoManager
    @Inject lateinit var preferences: CPreference

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permissions, container, false)
    }

    override fun onResume() {
        super.onResume()

        if(!permissionRequested){
            permissionRequested = true
            if (BuildConfig.ENABLE_GEO_CHECKING) {
                (context as FragmentController).requestPermission(
                    object : PermissionRequestFineLocation(){
                        override fun permissionResult(granted: Boolean) {
                            if(granted){
                                geoManager.onPermissionFineLocationAccepted()
                                goToBetting()
                            }
                            // Saved even on denial, so preferences record false and the user stays
                            // on this screen.
                            preferences.setPermissionsAccepted(granted)
                        }
                    }
                )
            } else {
                preferences.setPermissionsAccepted(true)
                goToBetting()
            }
        }
    }

    private fun goToBetting(){
        (activity as FragmentController).navigateTo(
            FragmentAction(FragmentsNavigation.FRAGMENT_BETTING)
        )
    }
}
