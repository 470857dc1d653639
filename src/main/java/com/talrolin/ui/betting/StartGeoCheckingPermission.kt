/*
 * Handles the fine-location permission answer for geo checking. On grant it notifies the geo
 * manager, sets the next geolocation time to 0 and requests a check with progress. On denial it
 * reports failure code 1 with the permission message.
 */
package com.talrolin.ui.betting

import com.talrolin.PermissionRequestFineLocation
import com.talrolin.ui.betting.geostates.NGeoStateCheckImp

class StartGeoCheckingPermission internal constructor(private val runnable: StartGeoCheckingRunnable) : PermissionRequestFineLocation() {
    override fun permissionResult(result: Boolean) {
        if (result) {
            runnable.fragment.geoManager.onPermissionFineLocationAccepted()
            runnable.fragment.preference.setNextGeolocationInMillSeconds(0)
            runnable.fragment.geoStateContextNew.requestGeolocation(

                NGeoStateCheckImp(runnable.fragment, runnable.fragment,
                withProgress=true,
                    reason="Android Login")
            )
        } else {
            runnable.fragment.geolocationFailed(
                1,
                runnable.fragment.WEB_MESSAGE_PERMISION
            )
        }
        // The answer is stored after either branch has run, whether permission was granted or
        // denied.
        runnable.fragment.preference.setPermissionsAccepted(result)
    }
}
