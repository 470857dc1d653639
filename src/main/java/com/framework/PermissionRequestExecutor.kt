package com.framework

/**
 * Hands a permission request to the system prompt.
 */
interface PermissionRequestExecutor {
    fun submitPermissionRequest(callback: PermissionRequest)
}
