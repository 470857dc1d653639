package com.framework

/**
 * One runtime permission request: its id, the permissions, the dialog strings (resource ids) and
 * the callback that receives the outcome.
 */
interface PermissionRequest {
    fun requestID(): Int
    fun permissions(): Array<String>
    fun permissionResult(granted: Boolean)
    fun permissionDeniedDialogTitle(): Int
    fun permissionDeniedDialogDescription(): Int
    fun permissionRationaleDialogTitle(): Int
    fun permissionRationaleDialogDescription(): Int
}
