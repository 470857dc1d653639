/*
 * Shows a maintenance notice whose title and text come from JSON in the MAINTENANCE_PAGE intent
 * extra. The check button and onRestart ask WebViewManager.checkMaintenance and show a progress
 * spinner. Intents sent to the running instance go through the same handling, which can refresh
 * the notice or close it. The back key is ignored.
 */
package com.talrolin.ui.betting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.framework.GsonHelper
import com.framework.MaintenancePage
import com.framework.WebViewManager
import com.talrolin.qcasino.ia.R

class ActivityMaintenancePage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maintenance_page)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.hide()
        handleData(intent)
        findViewById<Button>(R.id.button_check).setOnClickListener {
            checkMaintainance()
        }
    }

    override fun onRestart() {
        super.onRestart()
        checkMaintainance()
    }

    /**
     * The button's visibility works as an in-progress flag: while it is hidden, taps and restarts
     * send no new check, and doSetData shows it again.
     */
    fun checkMaintainance() {
        if (findViewById<Button>(R.id.button_check).visibility == View.VISIBLE) {
            findViewById<Button>(R.id.button_check).visibility =
                View.INVISIBLE
            findViewById<ProgressBar>(R.id.progress).visibility =
                View.VISIBLE
            WebViewManager.checkMaintenance()
        }
    }

    /**
     * A new intent is handled like the starting one, so it can replace the text or close the page.
     */
    override fun onNewIntent(intentNew: Intent) {
        super.onNewIntent(intentNew)
        handleData(intentNew)
    }

    private fun handleData(dataIntent: Intent) {
        // The close flag takes precedence over any data; missing or blank data also closes the
        // page.
        if (dataIntent.getBooleanExtra("MAINTENANCE_PAGE_CLOSE", false)) {
            finish()
            return
        }
        val data = dataIntent.getStringExtra("MAINTENANCE_PAGE") ?: ""
        if (!data.isBlank()) {
            doSetData(data)
        } else {
            finish()
        }
    }

    /**
     * Parses the JSON with the shared Gson instance, then hides the spinner and shows the button
     * so the user can check again.
     */
    private fun doSetData(data: String) {
        val maintenancePageData: MaintenancePage =
            GsonHelper.gson.fromJson(data, MaintenancePage::class.java)
        findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
        findViewById<Button>(R.id.button_check).visibility = View.VISIBLE
        findViewById<TextView>(R.id.text_title).text = maintenancePageData.title
        findViewById<TextView>(R.id.text_text).text = maintenancePageData.text
    }

    /**
     * Empty on purpose, so the page can only close through an intent.
     */
    override fun onBackPressed() {}
}
