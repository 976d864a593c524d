/*
 * Carries BroadcastComment items in a mutable ArrayList named comments.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.BroadcastComment

data class GetBroadcastsComments(val comments: ArrayList<BroadcastComment>)
