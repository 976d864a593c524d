/*
 * Pairs a Boolean status with a details String, adding text to the shape of Status.
 */
package me.mivalix.palao_android.data.response

data class StatusResponse(
    val status: Boolean,
    val details: String
)
