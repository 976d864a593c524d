/*
 * Holds one version value as a non-nullable Kotlin String.
 */
package me.mivalix.palao_android.data.response

data class GetAppVersion(val version: String)
