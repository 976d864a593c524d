/*
 * Carries a mutable ArrayList of Broadcast values under the broadcasts property.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Broadcast

data class GetBroadcasts(val broadcasts: ArrayList<Broadcast>)
