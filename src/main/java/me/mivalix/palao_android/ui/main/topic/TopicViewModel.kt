/*
 * Holds topic, broadcast and notification-allowed LiveData for one user and community, all
 * obtained from the shared TopicsRepository. Construction fetches the first page at offset 0 along
 * with the allowed flag. The load and add methods hand the same MutableLiveData objects back to
 * the repository to refill, so observers of the getters keep receiving updates without subscribing
 * again. Callers see only read-only LiveData.
 */
package me.mivalix.palao_android.ui.main.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Topic

class TopicViewModel(userId: String, communityId: Int) : ViewModel() {
    private val topicsRepository = TopicsRepository.getInstance()
    private var isAllowData: MutableLiveData<Boolean> =
        topicsRepository.getCommunitiesNotificationIsAllowLiveData(userId, communityId)
    private var topicsData: MutableLiveData<List<Topic>>
    private var broadcastsData: MutableLiveData<List<Broadcast>>

    init {
        val topicsAndBroadcastsData =
            topicsRepository.getTopicsAndBroadcastsLiveData(userId, communityId, 0)
        topicsData = topicsAndBroadcastsData.first
        broadcastsData = topicsAndBroadcastsData.second
    }

    /**
     * Kept so every later load uses the same user and community as the first fetch.
     */
    private val mUserId = userId
    private val mCommunityId = communityId


    fun getBroadcastsData(): LiveData<List<Broadcast>> = broadcastsData
    fun getTopicsData(): LiveData<List<Topic>> = topicsData
    fun getIsAllowData(): LiveData<Boolean> = isAllowData

    fun loadBroadcasts() {
        topicsRepository.loadBroadcasts(mCommunityId, broadcastsData)
    }

    fun loadTopicsAndBroadcasts(offset: Int): LiveData<List<Broadcast>> {
        topicsRepository.loadTopicsAndBroadcasts(
            mUserId,
            mCommunityId,
            offset,
            topicsData,
            broadcastsData
        )
        // This is the same object getBroadcastsData returns.
        return broadcastsData
    }

    fun loadIsAllow() {
        topicsRepository.loadIsAllow(mUserId, mCommunityId, isAllowData)
    }


    fun addTopics(offset: Int) {
        // Only topicsData is passed here, so this call does not refresh broadcasts.
        topicsRepository.addTopics(mUserId, mCommunityId, offset, topicsData)
    }


}
