/*
 * Pairs an Int count with an ArrayList of Topic values; nothing in this class ties count to the
 * list's size.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Topic

data class GetTopics(
    val count: Int,
    val topics: ArrayList<Topic>
)
