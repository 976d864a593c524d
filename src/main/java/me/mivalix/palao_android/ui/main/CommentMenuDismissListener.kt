/*
 * A dialog button handler that closes the dialog whichever button was pressed.
 */
package me.mivalix.palao_android.ui.main

import android.content.DialogInterface

object CommentMenuDismissListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
