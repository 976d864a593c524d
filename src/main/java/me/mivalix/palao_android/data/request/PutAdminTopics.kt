package me.mivalix.palao_android.data.request

// Admin
data class PutAdminTopics(
    val offset: Int,
    val limit: Int
)
