/*
 * Dialog button listener that dismisses the dialog it is given, whichever button was pressed.
 */
package me.mivalix.palao_android.ui.main

import android.content.DialogInterface

internal object ChatCommentLongClickMenuDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
