/*
 * Shared dialog button handler that only dismisses the dialog it is attached to, whichever button
 * was pressed.
 */
package com.talrolin.ui.betting

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
