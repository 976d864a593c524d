/*
 * Has the same fields and nullability as PutUser, but is declared as a separate type.
 */
package me.mivalix.palao_android.data.request

data class PutUsers(
    val user_id: String,
    val uid: String?,
    val name: String?,
    val introduction: String?,
    val cover_image: String?,
    val image: String?,
)
