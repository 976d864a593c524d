/*
 * Holds a single Boolean status with no accompanying detail text.
 */
package me.mivalix.palao_android.data.response

data class Status(
    val status: Boolean
)
