/*
 * Holds exactly one Community value, unlike GetCommunities, which holds a list.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.Community

data class GetCommunitiesInfo(
    val community: Community
)
