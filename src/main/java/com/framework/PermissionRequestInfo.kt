/*
 * Tracks one permission request with its callback and flags for whether it ran and was granted.
 */
package com.framework

class PermissionRequestInfo(
    internal val requestId: Int, internal val permissions: Array<out String>, internal val callback: PermissionRequest
) {
    internal var isPermissionExecuted = false
    internal var isPermissionGranted = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionRequestInfo) return false

        // Only requestId decides equality, matching hashCode.
        return !(requestId != other.requestId)
    }

    override fun hashCode(): Int {
        return requestId
    }
}
