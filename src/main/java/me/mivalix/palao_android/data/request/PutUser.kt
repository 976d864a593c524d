/*
 * Holds a required user id and five nullable profile strings.
 */
package me.mivalix.palao_android.data.request

data class PutUser(
    val user_id: String,
    val uid: String?,
    val name: String?,
    val introduction: String?,
    val cover_image: String?,
    val image: String?,
)
