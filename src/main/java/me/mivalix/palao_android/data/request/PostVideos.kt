package me.mivalix.palao_android.data.request

// Videos
data class PostVideos(
    val user_id: String,
    val youtube_url: String,
    val broadcast_id: Int
)
