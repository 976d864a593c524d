package me.mivalix.palao_android.data.request

import java.util.ArrayList

// Topics
data class PostTopics(
    val user_id: String,
    val title: String,
    val community_id: Int,
    val images: ArrayList<String>,
    val extension: String
)
