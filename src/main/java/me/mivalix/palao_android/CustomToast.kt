/*
 * Shows long-duration toasts from either a string resource or plain text. Each toast gets the
 * app's toast background, bold white text and centred placement. Both entry points build the toast
 * on the application context and pass it through customToast before show(), so styling is always
 * applied before display.
 */
package me.mivalix.palao_android

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import me.mivalix.palao_android.application.ApplicationController

class CustomToast {
    companion object {
        fun toastShow(textId: Int) {
            customToast(
                Toast.makeText(
                    ApplicationController.applicationContext(),
                    textId,
                    Toast.LENGTH_LONG
                )
            ).show()
        }

        fun toastShow(text: String) {
            customToast(
                Toast.makeText(
                    ApplicationController.applicationContext(),
                    text,
                    Toast.LENGTH_LONG
                )
            ).show()
        }

        /**
         * Styling works on toast.view, the default layout that Toast.makeText supplies, and gives
         * its TextView children bold type and the white text colour.
         */
        private fun customToast(toast: Toast): Toast {
            val context = ApplicationController.applicationContext()
            val toastView = toast.view
            toastView.background = context.getDrawable(R.drawable.selector_toast)

            if (toastView is ViewGroup) {
                val count = toastView.childCount
                var i = 0
                while (i < count) {
                    // The padding goes on the container, in raw pixels rather than dp.
                    toastView.setPadding(16, 8, 16, 8)

                    val child = toastView.getChildAt(i)
                    if (child is TextView) {
                        child.typeface = Typeface.DEFAULT_BOLD
                        child.setTextColor(context.getColor(R.color.palaoTextWhite))
                    }
                    i++
                }
            }

            // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
            toast.setGravity(Gravity.CENTER, 0, 0)

            return toast
        }
    }
}
