/*
 * Wraps a mutable ArrayList of Comment values in one data class field.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Comment

data class GetComments(
    val comments: ArrayList<Comment>
)
