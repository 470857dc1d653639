package com.talrolin

import android.app.admin.DeviceAdminReceiver

/**
 * The device-admin component Kiosk names when it checks admin rights and allows lock task.
 */
class AdminReceiver : DeviceAdminReceiver()
