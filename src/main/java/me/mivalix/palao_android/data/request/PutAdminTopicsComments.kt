/*
 * Carries topic_id with integer offset and limit, which are not range-checked.
 */
package me.mivalix.palao_android.data.request

data class PutAdminTopicsComments(
    val topic_id: Int,
    val offset: Int,
    val limit: Int
)
