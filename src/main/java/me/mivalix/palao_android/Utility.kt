/*
 * Keeps the launcher badge count: setIconBadge saves the count in the default shared preferences,
 * then broadcasts it with the package and launch-activity class names.
 */
package me.mivalix.palao_android

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager

object Utility {

    /**
     * Sets the launcher icon badge: keeps the count and broadcasts the common badge intent.
     */
    fun setIconBadge(context: Context, count: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("KEY_FOR_ICON_BADGE_COUNT", count).apply()
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", context.packageName)
        // A package with no launch intent gives a null class name, and the extra is then sent as
        // null.
        intent.putExtra("badge_count_class_name", context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className)
        context.sendBroadcast(intent)
    }
}
