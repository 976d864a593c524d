/*
 * Wraps a mutable ArrayList of Community values as a single data class field.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Community

data class GetCommunities(
    val communities: ArrayList<Community>
)
