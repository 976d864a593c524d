/*
 * Fetches a community's notification setting, its info, broadcasts and topics through
 * PalaoApiService on IO threads, and publishes each result into LiveData on the main thread,
 * showing a toast when a request fails. The get...LiveData methods create and return an empty
 * LiveData that fills later, while the load... methods write into one the caller passes in. Topic
 * loads zip the normal-topic, popular-topic and broadcast requests, merge the two topic lists with
 * createTopicItemList, and record how many popular topics were merged. addTopics reads that count
 * to page further normal topics, so it needs a prior successful load on the same instance.
 */
package me.mivalix.palao_android.ui.main.topic

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.response.GetBroadcasts
import me.mivalix.palao_android.data.response.GetTopics
import me.mivalix.palao_android.service.PalaoApiService

/**
 * Its only state is popularTopicsCount, which the zipped topic loads write and addTopics reads.
 */
class TopicsRepository {
    // The popular topics interleaved into the list; the next page starts after the normal ones.
    private var popularTopicsCount = 0

    /**
     * Returns at once with an empty LiveData; the value is set on the main thread only if the
     * request succeeds, so on failure observers get nothing beyond the toast.
     */
    fun getCommunitiesNotificationIsAllowLiveData(userId: String, communityId: Int): MutableLiveData<Boolean> {
        val isAllow = MutableLiveData<Boolean>()

        val palaoService = PalaoApiService.createService()
        palaoService.getCommunitiesNotification(userId, communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { notification ->
                    isAllow.value = notification.is_allow
                },
                {
                    CustomToast.toastShow("通信に失敗しました")
                },
                {}
            )

        return isAllow
    }

    /**
     * Same request as above, but it writes into the caller's LiveData, so a screen can refresh the
     * flag without swapping the object it observes.
     */
    fun loadIsAllow(userId: String, communityId: Int, isAllow: MutableLiveData<Boolean>) {
        val palaoService = PalaoApiService.createService()
        palaoService.getCommunitiesNotification(userId, communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { notification ->
                    isAllow.value = notification.is_allow
                },
                {
                    CustomToast.toastShow("通信に失敗しました")
                },
                {}
            )
    }

    fun getTopicsAndBroadcastsLiveData(
        userId: String,
        communityId: Int,
        offset: Int
    ): Pair<MutableLiveData<List<Topic>>, MutableLiveData<List<Broadcast>>> {
        // Both LiveData objects are returned empty and are filled together when the zipped result
        // arrives.
        val topicsData = MutableLiveData<List<Topic>>()
        val broadcastsData = MutableLiveData<List<Broadcast>>()

        val palaoService = PalaoApiService.createService()
        val normalTopicsObservable = palaoService.getTopics(userId, communityId, offset, Constants.LIMIT)
        // The popular request is sent with the same offset and limit as the normal one.
        val popularTopicsObservable = palaoService.getTopicsPopular(userId, communityId, offset, Constants.LIMIT)
        val broadcastsObservable = palaoService.getBroadcasts(communityId)

        // zip waits for one result from each of the three requests; if any one fails, the error
        // handler runs once and neither LiveData is set.
        Observable.zip(
            normalTopicsObservable.subscribeOn(Schedulers.io()),
            popularTopicsObservable.subscribeOn(Schedulers.io()),
            broadcastsObservable.subscribeOn(Schedulers.io()),
            Function3<GetTopics, GetTopics, GetBroadcasts, Triple<GetTopics, GetTopics, GetBroadcasts>> { normalTopics: GetTopics, popularTopics: GetTopics, broadcasts: GetBroadcasts ->
                Triple(normalTopics, popularTopics, broadcasts)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t: Triple<GetTopics, GetTopics, GetBroadcasts> ->
                    val normalTopics = t.first
                    val popularTopics = t.second
                    val broadcasts = t.third
                    // Recorded before the list is built, because addTopics subtracts it from the
                    // list length to find the next page of normal topics.
                    popularTopicsCount = popularTopics.topics.size
                    topicsData.value = createTopicItemList(normalTopics.topics, popularTopics.topics)
                    broadcastsData.value = broadcasts.broadcasts
                },
                {
                    CustomToast.toastShow("通信に失敗しました")
                },
                {}
            )

        return Pair(topicsData, broadcastsData)
    }

    fun getCommunityLiveData(userId: String, communityId: Int): MutableLiveData<Community> {
        val community = MutableLiveData<Community>()

        // The LiveData stays empty if this request fails.
        PalaoApiService.createService()
            .getCommunitiesInfo(userId, communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    community.value = it.community
                },
                {
                    CustomToast.toastShow("通信に失敗しましたgetBroadcasts")
                },
                {}
            )

        return community
    }

    fun loadBroadcasts(communityId: Int, broadcastsData: MutableLiveData<List<Broadcast>>) {
        // Replaces the whole broadcast list rather than appending to it.
        PalaoApiService.createService().getBroadcasts(communityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                broadcastsData.value = it.broadcasts
            }, {
                CustomToast.toastShow("通信に失敗しました")
            })
    }

    fun loadTopicsAndBroadcasts(
        userId: String,
        communityId: Int,
        offset: Int,
        topicsData: MutableLiveData<List<Topic>>,
        broadcastsData: MutableLiveData<List<Broadcast>>
    ) {
        // limit is never reassigned, so both topic requests use Constants.LIMIT.
        var limit = Constants.LIMIT
        val palaoService = PalaoApiService.createService()
        val normalTopicsObservable = palaoService.getTopics(userId, communityId, offset, limit)
        val popularTopicsObservable = palaoService.getTopicsPopular(userId, communityId, offset, limit)
        val broadcastsObservable = palaoService.getBroadcasts(communityId)

        Observable.zip(
            normalTopicsObservable.subscribeOn(Schedulers.io()),
            popularTopicsObservable.subscribeOn(Schedulers.io()),
            broadcastsObservable.subscribeOn(Schedulers.io()),
            Function3<GetTopics, GetTopics, GetBroadcasts, Triple<GetTopics, GetTopics, GetBroadcasts>> { normalTopics: GetTopics, popularTopics: GetTopics, broadcasts: GetBroadcasts ->
                Triple(normalTopics, popularTopics, broadcasts)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t: Triple<GetTopics, GetTopics, GetBroadcasts> ->
                    val normalTopics = t.first
                    val popularTopics = t.second
                    val broadcasts = t.third
                    // Overwrites the count from any earlier load, so addTopics works from the
                    // latest successful merge.
                    popularTopicsCount = popularTopics.topics.size
                    topicsData.value = createTopicItemList(normalTopics.topics, popularTopics.topics)
                    broadcastsData.value = broadcasts.broadcasts
                },
                {
                    CustomToast.toastShow("通信に失敗しました")
                },
                {}
            )
    }

    // offset counts every topic in the list; the page asked for starts after the normal ones.
    fun addTopics(userId: String, communityId: Int, offset: Int, topics: MutableLiveData<List<Topic>>) {
        // After a load that merged 20 normal and 6 popular topics, the list holds 26; an offset of
        // 26 then asks the server for normal topics starting at 20.
        PalaoApiService.createService().getTopics(userId, communityId, offset - popularTopicsCount, Constants.LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // topics.value must already be set by a load; the new page is appended as is
                    // and is not interleaved with popular topics.
                    topics.value = topics.value!! + it.topics
                },
                {
                    CustomToast.toastShow("通信に失敗しました")
                },
                {}
            )
    }

    // Interleaves the two lists two popular, then two normal topics at a time,
    // then appends whatever is left of the longer list.
    private fun createTopicItemList(
        normalTopics: List<Topic>,
        popularTopics: List<Topic>
    ): List<Topic> {
        // Counts of items not yet placed; each full round lowers both by two.
        var popularNum = popularTopics.size
        var normalNum = normalTopics.size
        // If either list is empty, the other is returned unchanged; if both are empty, this
        // returns the empty normal list.
        if (popularTopics.isNullOrEmpty() || normalTopics.isNullOrEmpty()) {
            return if (popularTopics.isNullOrEmpty()) {
                normalTopics
            } else if (normalTopics.isNullOrEmpty()) {
                popularTopics
            } else {
                ArrayList<Topic>()
            }
        } else {
            // index is the shorter list's size, and its parity picks which loop handles the
            // leftover tail.
            var index = if (normalTopics.size >= popularTopics.size) {
                popularTopics.size
            } else normalTopics.size
            // Even case, for example 4 popular and 6 normal: rounds at i=0 and i=2 emit p0 p1 n0
            // n1 p2 p3 n2 n3, then at i=4 popularNum is 0, so n4 n5 are appended.
            if (index % 2 == 0) {
                val topics = ArrayList<Topic>()
                for (i in 0..index step 2) {
                    // Checked before indexing, so no round reads past the end of the shorter list.
                    if (popularNum <= 0 || normalNum <= 0) {
                        if (popularNum <= 0) {
                            topics.addAll(
                                normalTopics.subList(
                                    normalTopics.size - normalNum,
                                    normalTopics.size
                                )
                            )
                        } else {
                            topics.addAll(
                                popularTopics.subList(
                                    popularTopics.size - popularNum,
                                    popularTopics.size
                                )
                            )
                        }
                        break
                    }
                    // Each round adds two popular topics, then two normal topics, taken from the
                    // same position i.
                    topics.add(popularTopics[i])
                    topics.add(popularTopics[i + 1])
                    popularNum -= 2
                    topics.add(normalTopics[i])
                    topics.add(normalTopics[i + 1])
                    normalNum -= 2
                    if (i == index) break
                }
                return topics
            } else {
                val topics = ArrayList<Topic>()
                // Odd case, for example 3 popular and 5 normal: i=0 emits p0 p1 n0 n1, then at i=2
                // popularNum is 1, so p2 is added, followed by n2 n3 n4.
                for (i in 0..index step 2) {
                    // With an odd shorter size, its counter ends at exactly 1, so the single
                    // leftover is its last element; the longer list's remainder starts at its size
                    // minus its counter.
                    if (popularNum <= 1 || normalNum <= 1) {
                        if (popularNum <= 1) {
                            topics.add(popularTopics[popularTopics.size - 1])
                            topics.addAll(
                                normalTopics.subList(
                                    normalTopics.size - normalNum,
                                    normalTopics.size
                                )
                            )
                        } else {
                            // When normal is the shorter list, for example 5 popular and 3 normal,
                            // the result is p0 p1 n0 n1 n2 p2 p3 p4.
                            topics.add(normalTopics[normalTopics.size - 1])
                            topics.addAll(
                                popularTopics.subList(
                                    popularTopics.size - popularNum,
                                    popularTopics.size
                                )
                            )
                        }
                        break
                    }
                    topics.add(popularTopics[i])
                    topics.add(popularTopics[i + 1])
                    popularNum -= 2
                    topics.add(normalTopics[i])
                    topics.add(normalTopics[i + 1])
                    normalNum -= 2
                    if (i == index) break
                }
                return topics
            }
        }
    }

    /**
     * getInstance builds a new repository on every call, so popularTopicsCount is per instance and
     * addTopics must run on the same instance that did the load.
     */
    companion object {
        @Synchronized
        fun getInstance(): TopicsRepository {
            return TopicsRepository()
        }
    }
}
