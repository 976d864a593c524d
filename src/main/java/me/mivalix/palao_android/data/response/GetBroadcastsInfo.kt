/*
 * Wraps one Broadcast under broadcast, the same shape as BroadcastResponse.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Broadcast

data class GetBroadcastsInfo(val broadcast: Broadcast)
