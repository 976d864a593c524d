/*
 * Wraps one BroadcastComment under the property name comment, and holds nothing else.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.BroadcastComment

data class BroadcastCommentsResponse(val comment: BroadcastComment)
