/*
 * Dialog button handler for the no-network dialog that only dismisses it, whichever button was
 * pressed.
 */
package com.talrolin.ui.betting

import android.content.DialogInterface

internal object NoNetworkDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
