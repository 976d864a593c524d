package me.mivalix.palao_android.data.request

// Users
data class PostUser(
    val user_id: String
)
