/*
 * Keeps one AlertDialog and dismisses it when the bound view is clicked.
 */
package me.mivalix.palao_android.ui.main

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class RemoveCommunityDialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
