/*
 * Holds one Boolean flag, is_allow, declared var so it can be reassigned after the object is
 * created.
 */
package me.mivalix.palao_android.data.response

data class GetCommunitiesNotification(
    var is_allow: Boolean
)
