/*
 * Holds a single Broadcast in its broadcast property; equality comes from the data class.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Broadcast

data class BroadcastResponse(val broadcast: Broadcast)
