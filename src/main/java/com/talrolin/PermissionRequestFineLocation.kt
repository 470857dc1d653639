/*
 * Describes a location permission request under request ID 1 that asks for coarse and fine
 * location together. It pairs the request with string resources for the rationale dialog and the
 * permission-denied dialog. The class is abstract and implements PermissionRequest.
 */
package com.talrolin

import android.Manifest
import com.framework.PermissionRequest
import com.talrolin.qcasino.ia.R

abstract class PermissionRequestFineLocation : PermissionRequest {
    override fun requestID(): Int {
        return 1
    }

    override fun permissions(): Array<String> {
        // Coarse location is listed alongside fine so that approximate access can still be
        // granted.
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun permissionDeniedDialogTitle(): Int {
        return R.string.permission_denied_dialog_title
    }

    override fun permissionDeniedDialogDescription(): Int {
        return R.string.location_permission_denied
    }

    override fun permissionRationaleDialogTitle(): Int {
        return R.string.permission_grant_dialog_title
    }

    override fun permissionRationaleDialogDescription(): Int {
        return R.string.permission_rationale_location
    }

}
