/*
 * Top-level AppsFlyer hooks that do no work; only startAppsFlyer does anything, logging a debug
 * message.
 */
package com.talrolin.api.appsflyer

import android.app.Activity
import android.content.Context

import com.framework.Logger

fun initializeAppFlyer(activity: Activity)
{

}

fun startAppsFlyer(activity: Activity)
{
    Logger.d("MyAppsFlyerNOOP", "empty startAppsFlyer")
}

fun appsFlyerEvent(message: String, applicationContext: Context)
{

}
