/*
 * Groups five non-null String fields: version, title, description, url and image_url.
 */
package me.mivalix.palao_android.data.response

data class Update(
    val version: String,
    val title: String,
    val description: String,
    val url: String,
    val image_url: String
)
