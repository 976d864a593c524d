/*
 * Pairs two non-null strings, base and extension, and checks neither format.
 */
package me.mivalix.palao_android.data.request

data class RequestImage(
    val base: String,
    val extension: String,
)
