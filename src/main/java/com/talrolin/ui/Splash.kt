/*
 * Shows the splash layout, asks the injected UpdateInfoInteractor for update details, and then
 * either closes the screen after a delay or replaces the splash with an update prompt. The success
 * callback passes the response to check, which walks through the skip rules in order before it
 * builds the prompt. The failure callback only closes the screen. The okExit field links check to
 * onBackPressed, so a mandatory update cannot be dismissed with the back key.
 */
package com.talrolin.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.framework.Logger
import com.talrolin.api.update_info.UpdateInfoInteractor
import com.talrolin.api.update_info.UpdateInfoResponseDTO
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class Splash : DaggerAppCompatActivity() {
    @Inject
    lateinit var updateInfo: UpdateInfoInteractor
    /**
     * Starts true so back works while the splash is showing; check sets it false only for a
     * mandatory update.
     */
    var okExit = true
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.splashscreen)
        // The request runs as soon as the splash layout is set; on failure the splash stays up for
        // 3000 ms and then the screen closes without a prompt.
        updateInfo
            .info({ response ->
                Logger.d("UpdateInfo", "Success:$response")
                check(response)
            }, { throwable: Throwable ->
                Logger.d("UpdateInfo", "Throwable:$throwable")
                hideSplash(3000)
                false
            })
    }

    /**
     * Three early exits are checked in order, and each one closes the screen after 2000 ms.
     * Example: VERSION_CODE 40, build 42, ignoreVersion 41 shows the prompt, while an
     * ignoreVersion of 40 exits at the third test.
     */
    private fun check(data: UpdateInfoResponseDTO) {
        // In debug builds this flag is ignored, so the prompt can still appear there.
        if (data.doNotShowInReleaseMode && !BuildConfig.DEBUG) {
            Logger.d(
                "UpdateInfo",
                "--------------------UPDATE IGNORE -------------------"
            )
            hideSplash(2000)
            return
        }
        // BuildConfig.VERSION_CODE is this app's own build number
        if (BuildConfig.VERSION_CODE >= data.build) {
            Logger.d(
                "UpdateInfo",
                "--------------------UPDATE VERSION OK EXIT:" + data.build + "-------------------"
            )
            hideSplash(2000)
            return
        }
        // Equality test, so only that one exact build skips the prompt; build 39 under
        // ignoreVersion 40 still sees it.
        if (BuildConfig.VERSION_CODE == data.ignoreVersion) {
            Logger.d(
                "UpdateInfo",
                "--------------------UPDATE IGNORE VERSION EXIT:" + data.build + "-------------------"
            )
            hideSplash(2000)
            return
        }
        val update =
            LayoutInflater.from(this).inflate(R.layout.update_info_screen, null)
        // For a mandatory update, INVISIBLE hides the close button but keeps its layout space, and
        // back is disabled, which leaves only the update button.
        if (data.mandatory) {
            okExit = false
            update.findViewById<Button>(R.id.button_close)
                .visibility = View.INVISIBLE
        } else {
            okExit = true
            update.findViewById<Button>(R.id.button_close).setOnClickListener {
                finish()
            }
        }
        update.findViewById<TextView>(R.id.text_title).text = data.title
        update.findViewById<TextView>(R.id.text_subtitle).text =
            data.subTitle
        update.findViewById<TextView>(R.id.text_content).text = data.content
        // Opens data.url in whatever handles ACTION_VIEW; the prompt stays open behind it.
        update.findViewById<Button>(R.id.button_update).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(data.url)
                )
            )
        }
        setContentView(update)
    }

    override fun onBackPressed() {
        if (okExit) super.onBackPressed()
    }

    /**
     * Keeps the current content on screen for delayMillis, then finishes the activity.
     */
    private fun hideSplash(delayMillis: Long) {
        Handler().postDelayed(
            {
                finish()
            },
            delayMillis
        )
    }
}
