/*
 * A dialog fragment whose layout is built in code: a Close button on top and the text in a scroll
 * view filling the rest of the height.
 */
package com.talrolin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Shows the data of a push notification over the whole screen until it is closed.
 */
class FullScreenDialog : DialogFragment() {

    /**
     * Read only in onCreateView, so set it before the dialog is shown; it is not kept in the
     * arguments, so a recreated fragment shows empty text.
     */
    var data: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val close = Button(context).apply {
            text = "Close"
            setOnClickListener { dismiss() }
        }
        val text = TextView(context).apply { text = data ?: "" }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(close)
            // Height 0 with weight 1 gives the scroll view all the height under the button, so
            // long text scrolls while Close stays in view.
            addView(ScrollView(context).apply { addView(text) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
