package me.mivalix.palao_android.data

import java.io.Serializable

// リアクションモデル
data class Reaction(val type: Int,
                    val count: Int) : Serializable
