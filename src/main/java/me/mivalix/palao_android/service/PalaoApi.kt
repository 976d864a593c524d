/*
 * Declares the backend's HTTP endpoints as a Retrofit interface that PalaoApiService turns into a
 * live client. Each path is relative and is appended to the configured base URL. Read calls are
 * GETs whose arguments become query strings or a path segment; writes are POST or PUT calls that
 * each send one request object serialised by Gson, and replies are parsed by Gson into the named
 * data classes. Every method returns an RxJava2 Observable that sends nothing until subscribed,
 * then emits the parsed body once or an error.
 */
package me.mivalix.palao_android.service

import io.reactivex.Observable

import java.util.ArrayList

import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.Reaction
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.request.PostAlbumsImages
import me.mivalix.palao_android.data.request.PostAlbumsImagesComments
import me.mivalix.palao_android.data.request.PostAlbumsImagesFavorite
import me.mivalix.palao_android.data.request.PostChatsCommentsBlock
import me.mivalix.palao_android.data.request.PostChatsOpen
import me.mivalix.palao_android.data.request.PostComments
import me.mivalix.palao_android.data.request.PostCommentsBlock
import me.mivalix.palao_android.data.request.PostCommentsImage
import me.mivalix.palao_android.data.request.PostCommentsReaction
import me.mivalix.palao_android.data.request.PostCommunities
import me.mivalix.palao_android.data.request.PostCommunitiesFollow
import me.mivalix.palao_android.data.request.PostCommunitiesNotification
import me.mivalix.palao_android.data.request.PostCommunitiesRequest
import me.mivalix.palao_android.data.request.PostNotificationsOpen
import me.mivalix.palao_android.data.request.PostTopics
import me.mivalix.palao_android.data.request.PostTopicsBlock
import me.mivalix.palao_android.data.request.PostTopicsOpen
import me.mivalix.palao_android.data.request.PostUser
import me.mivalix.palao_android.data.request.PostUserBlock
import me.mivalix.palao_android.data.request.PostUsersFollow
import me.mivalix.palao_android.data.request.PostVideos
import me.mivalix.palao_android.data.request.PutAdminTopics
import me.mivalix.palao_android.data.request.PutAdminTopicsComments
import me.mivalix.palao_android.data.request.PutChatsCommentsDelete
import me.mivalix.palao_android.data.request.PutCommentsDelete
import me.mivalix.palao_android.data.request.PutNotificationsType
import me.mivalix.palao_android.data.request.PutTopicsDelete
import me.mivalix.palao_android.data.request.PutUsers
import me.mivalix.palao_android.data.request.PutUsersCreateFirebase
import me.mivalix.palao_android.data.request.PutUsersImuutable
import me.mivalix.palao_android.data.response.GetAlbums
import me.mivalix.palao_android.data.response.GetAlbumsImages
import me.mivalix.palao_android.data.response.GetAlbumsImagesComments
import me.mivalix.palao_android.data.response.GetAlbumsImagesInfo
import me.mivalix.palao_android.data.response.GetAlbumsInfo
import me.mivalix.palao_android.data.response.GetAppVersion
import me.mivalix.palao_android.data.response.GetBroadcasts
import me.mivalix.palao_android.data.response.GetBroadcastsComments
import me.mivalix.palao_android.data.response.GetBroadcastsInfo
import me.mivalix.palao_android.data.response.GetChats
import me.mivalix.palao_android.data.response.GetChatsComments
import me.mivalix.palao_android.data.response.GetChatsCommentsUsers
import me.mivalix.palao_android.data.response.GetComments
import me.mivalix.palao_android.data.response.GetCommentsUser
import me.mivalix.palao_android.data.response.GetCommunities
import me.mivalix.palao_android.data.response.GetCommunitiesInfo
import me.mivalix.palao_android.data.response.GetCommunitiesNotification
import me.mivalix.palao_android.data.response.GetNotifications
import me.mivalix.palao_android.data.response.GetNotificationsAdmin
import me.mivalix.palao_android.data.response.GetTopics
import me.mivalix.palao_android.data.response.GetUserInfo
import me.mivalix.palao_android.data.response.GetUsers
import me.mivalix.palao_android.data.response.GetVideos
import me.mivalix.palao_android.data.response.PostTopicsResponse
import me.mivalix.palao_android.data.response.Status
import me.mivalix.palao_android.data.response.Update

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * With the RxJava2 adapter a non-2xx reply reaches subscribers as an HttpException through onError
 * and a network failure as an IOException; each new subscription issues a fresh request, so
 * subscribing twice sends the call twice.
 */
interface PalaoApi {
    /**
     * Int and Boolean query values are sent as their toString text, e.g. communityId 7 produces
     * albums/?community_id=7.
     */
    @GET("albums/")
    fun getAlbums(@Query("community_id") communityId:Int) : Observable<GetAlbums>

    /**
     * One page of images: offset and limit pass through unchanged, e.g. offset 40 and limit 20
     * become offset=40&limit=20, and the server picks the slice from those raw numbers.
     */
    @GET("albums/images/")
    fun getAlbumsImage(@Query("album_id") albumId:Int, @Query("user_id") userId:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetAlbumsImages>

    /**
     * userId is typed Int here while most calls take a String id; either way it ends up as plain
     * decimal text in the query.
     */
    @GET("albums/images/info/")
    fun getAlbumsImageInfo(@Query("image_id") imageId:Int, @Query("user_id") userId:Int) : Observable<GetAlbumsImagesInfo>

    /**
     * Comments for one image, paged by the same raw offset and limit pair as the image list.
     */
    @GET("albums/images/comments/")
    fun getAlbumsImagesComments(@Query("image_id") imageId:Int, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetAlbumsImagesComments>

    @GET("albums/info/")
    fun getAlbumsInfo(@Query("album_id") albumId:Int) : Observable<GetAlbumsInfo>

    @GET("app/version/")
    fun getAppVersion(@Query("os") os:String) : Observable<GetAppVersion>

    @GET("broadcasts/")
    fun getBroadcasts(@Query("community_id") communityId:Int) : Observable<GetBroadcasts>

    @GET("broadcasts/comments/")
    fun getBroadcastsComments(@Query("user_id") userId:String, @Query("broadcast_id") broadcastId:Int, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetBroadcastsComments>

    @GET("broadcasts/info/")
    fun getBroadcastsInfo(@Query("broadcast_id") broadcastId:Int) : Observable<GetBroadcastsInfo>

    @GET("chats/")
    fun getChats(@Query("community_id") communityId:Int, @Query("user_id") userId:String) : Observable<GetChats>

    /**
     * The chat id comes before the user id here, the reverse of getChatsCommentsReaction and
     * getChatsCommentsUsers; their differing types keep positional arguments from being swapped
     * silently.
     */
    @GET("chats/comments/")
    fun getChatsComments(@Query("chat_id") chatId:Int, @Query("user_id") userId:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetChatsComments>

    /**
     * The body must be a top-level JSON array, which Gson decodes straight into an ArrayList of
     * Reaction instead of a wrapper object.
     */
    @GET("chats/comments/reaction/")
    fun getChatsCommentsReaction(@Query("user_id") userId:String, @Query("chat_id") chatId:Int) : Observable<ArrayList<Reaction>>

    @GET("chats/comments/users/")
    fun getChatsCommentsUsers(@Query("user_id") userId:String, @Query("chat_id") chatId:Int) : Observable<GetChatsCommentsUsers>

    /**
     * The reply is decoded directly into a single Chat with no response wrapper around it.
     */
    @GET("chats/info/")
    fun getChatsInfo(@Query("chat_id") chatId:Int, @Query("user_id") userId:String) : Observable<Chat>

    /**
     * sortType is sent verbatim as sort_type; nothing here limits it to particular values.
     */
    @GET("comments/")
    fun getComments(@Query("user_id") userId:String, @Query("topic_id") topicId:Int, @Query("offset") offset:Int, @Query("limit") limit:Int, @Query("sort_type") sortType:String) : Observable<GetComments>

    /**
     * Shares the GetComments type with getComments, so both replies parse into the same shape, but
     * this call takes no paging arguments.
     */
    @GET("comments/reaction/")
    fun getCommentsReaction(@Query("user_id") userId:String, @Query("topic_id") topicId:Int) : Observable<GetComments>

    @GET("comments/user/")
    fun getCommentsUser(@Query("user_id") userId:String, @Query("topic_id") topicId:Int) : Observable<GetCommentsUser>

    /**
     * isFast goes out as the text true or false.
     */
    @GET("communities/followed/")
    fun getCommunitiesFollowed(@Query("user_id") userId:String, @Query("is_fast") isFast:Boolean) : Observable<GetCommunities>

    @GET("communities/info/")
    fun getCommunitiesInfo(@Query("user_id") userId:String, @Query("community_id") communityId:Int) : Observable<GetCommunitiesInfo>

    @GET("communities/notifications/")
    fun getCommunitiesNotification(@Query("user_id") userId:String, @Query("community_id") communityId:Int) : Observable<GetCommunitiesNotification>

    @GET("communities/recommend/")
    fun getCommunitiesRecommend(@Query("user_id") userId:String) : Observable<GetCommunities>

    @GET("notifications/")
    fun getNotifications(@Query("user_id") userId:String, @Query("community_id") communityId:Int, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetNotifications>

    /**
     * Carries no user id: admin notifications are selected only by os and paging.
     */
    @GET("notifications/admin/")
    fun getNotificationsAdmin(@Query("os") os:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetNotificationsAdmin>

    @GET("ogp/community/{community_id}/")
    fun getOgpCommunity(@Path("community_id") communityId:Int) : Observable<ResponseBody>

    /**
     * Retrofit percent-encodes the search text, so spaces, & or = inside it stay within the text
     * parameter instead of splitting the query.
     */
    @GET("search/communities/")
    fun getSearchCommunities(@Query("user_id") userId:String, @Query("text") text:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetCommunities>

    /**
     * Same arguments as getSearchCommunities, but the reply is decoded as GetUsers.
     */
    @GET("search/users/")
    fun getSearchUsers(@Query("user_id") userId:String, @Query("text") text:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetUsers>

    @GET("topics/")
    fun getTopics(@Query("user_id") userId:String, @Query("community_id") communityId:Int, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetTopics>

    /**
     * The body is decoded straight into a Topic with no wrapper.
     */
    @GET("topics/info/")
    fun getTopicsInfo(@Query("user_id") userId:String,@Query("topic_id") topicId:Int) : Observable<Topic>

    /**
     * Same parameters and GetTopics type as getTopics; only the path differs.
     */
    @GET("topics/popular/")
    fun getTopicsPopular(@Query("user_id") userId:String, @Query("community_id") communityId:Int, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetTopics>

    /**
     * Takes no arguments, so every subscription requests the same URL.
     */
    @GET("update/")
    fun getUpdate() : Observable<Update>

    @GET("user/info/")
    fun getUserInfo(@Query("user_id") userId:String) : Observable<GetUserInfo>

    /**
     * Two String ids are sent, user_id and target_user_id; swapping the arguments still compiles
     * but changes the request.
     */
    @GET("user/topics/commented/")
    fun getUserTopicsCommented(@Query("user_id") userId:String, @Query("target_user_id") targetUserId:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetTopics>

    @GET("user/topics/posted/")
    fun getUserTopicsPosted(@Query("user_id") userId:String, @Query("target_user_id") targetUserId:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetTopics>

    /**
     * The first id goes out as my_user_id rather than user_id, so the Kotlin parameter name and
     * the query name differ.
     */
    @GET("users/communities/")
    fun getUsersCommunities(@Query("my_user_id") userId:String, @Query("target_user_id") targetUserId:String) : Observable<GetCommunities>

    @GET("users/followed/")
    fun getUsersFollowed(@Query("user_id") userId:String, @Query("target_user_id") targetUserId:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetUsers>

    @GET("users/follower/")
    fun getUsersFollower(@Query("user_id") userId:String, @Query("target_user_id") targetUserId:String, @Query("offset") offset:Int, @Query("limit") limit:Int) : Observable<GetUsers>

    /**
     * The Authorization header carries the string exactly as given, so any prefix the server
     * expects must already be part of it.
     */
    @GET("users/login/firebase/")
    fun getUsersLoginFirebase(@Header("Authorization") authorization:String) : Observable<GetUserInfo>

    @GET("videos/")
    fun getVideos(@Query("broadcast_id") broadcastId:Int) : Observable<GetVideos>

    /**
     * Retrofit uses this fixed Content-type as the body's media type in place of the one the Gson
     * converter attaches, so the request is labelled application/json without a charset parameter;
     * the request object itself is serialised by Gson.
     */
    @Headers("Content-type: application/json")
    @POST("albums/images/")
    fun postAlbumsImages(@Body postAlbumsImages : PostAlbumsImages) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("albums/images/comments/")
    fun postAlbumsImagesComments(@Body postAlbumsImagesComments : PostAlbumsImagesComments) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("albums/images/favorite/")
    fun postAlbumsImagesFavorite(@Body postAlbumsImagesFavorite : PostAlbumsImagesFavorite) : Observable<Status>

    /**
     * Same JSON POST handling as the other writes; success yields a parsed Status.
     */
    @Headers("Content-type: application/json")
    @POST("chats/comments/block/")
    fun postChatsCommentsBlock(@Body postChatsCommentsBlock : PostChatsCommentsBlock) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("chats/open/")
    fun postChatsOpen(@Body postChatsOpen : PostChatsOpen) : Observable<Status>

    /**
     * A new comment is sent as one PostComments JSON object; the reply is a Status, not the
     * created comment.
     */
    @Headers("Content-type: application/json")
    @POST("comments/")
    fun postComments(@Body postComments : PostComments) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("comments/block/")
    fun postCommentsBlock(@Body postCommentsBlock : PostCommentsBlock) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("comments/image/")
    fun postCommentsImage(@Body postCommentsImage : PostCommentsImage) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("comments/reaction/")
    fun postCommentsReaction(@Body postCommentsReaction : PostCommentsReaction) : Observable<Status>

    /**
     * Unlike most writes, the reply is parsed as GetCommunitiesInfo, so the caller receives
     * community details instead of a Status.
     */
    @Headers("Content-type: application/json")
    @POST("communities/")
    fun postCommunities(@Body postCommunities : PostCommunities) : Observable<GetCommunitiesInfo>

    @Headers("Content-type: application/json")
    @POST("communities/follow/")
    fun postCommunitiesFollow(@Body postCommunitiesFollow : PostCommunitiesFollow) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("communities/notifications/")
    fun postCommunitiesNotification(@Body postCommunitiesNotification : PostCommunitiesNotification) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("communities/request/")
    fun postCommunitiesRequest(@Body postCommunitiesRequest : PostCommunitiesRequest) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("notifications/open/")
    fun postNotificationsOpen(@Body postNotificationsOpen : PostNotificationsOpen) : Observable<Status>

    /**
     * Returns PostTopicsResponse rather than Status, so the reply shape differs from the other
     * writes.
     */
    @Headers("Content-type: application/json")
    @POST("topics/")
    fun postTopics(@Body postTopics: PostTopics) : Observable<PostTopicsResponse>

    @Headers("Content-type: application/json")
    @POST("topics/block/")
    fun postTopicsBlock(@Body postTopicsBlock : PostTopicsBlock) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("topics/open/")
    fun postTopicsOpen(@Body postTopicsOpen : PostTopicsOpen) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("user/")
    fun postUser(@Body postUser : PostUser) : Observable<Status>

    /**
     * Same JSON POST handling; the block details travel only in the body, never in the URL.
     */
    @Headers("Content-type: application/json")
    @POST("user/block/")
    fun postUserBlock(@Body postUserBlock : PostUserBlock) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("users/follow/")
    fun postUsersFollow(@Body postUsersFollow : PostUsersFollow) : Observable<Status>

    @Headers("Content-type: application/json")
    @POST("videos/")
    fun postVideos(@Body postVideos : PostVideos) : Observable<Status>

    /**
     * The PUT calls use the same fixed header and single JSON body as the POST calls.
     */
    @Headers("Content-type: application/json")
    @PUT("admin/topics/")
    fun putAdminTopics(@Body putAdminTopics : PutAdminTopics) : Observable<Status>

    @Headers("Content-type: application/json")
    @PUT("admin/topics/comments/")
    fun putAdminTopicsComments(@Body putAdminTopicsComments : PutAdminTopicsComments) : Observable<Status>

    @Headers("Content-type: application/json")
    @PUT("chats/comments/delete/")
    fun putChatsCommentsDelete(@Body putChatsCommentsDelete : PutChatsCommentsDelete) : Observable<Status>

    /**
     * Deletion is sent as a PUT with a body rather than an HTTP DELETE, so the ids travel in the
     * JSON, not the path.
     */
    @Headers("Content-type: application/json")
    @PUT("comments/delete/")
    fun putCommentsDelete(@Body putCommentsDelete : PutCommentsDelete) : Observable<Status>

    @Headers("Content-type: application/json")
    @PUT("notifications/type/")
    fun putNotificationsType(@Body putNotificationsType : PutNotificationsType) : Observable<Status>

    @Headers("Content-type: application/json")
    @PUT("topics/delete/")
    fun putTopicsDelete(@Body putTopicsDelete : PutTopicsDelete) : Observable<Status>

    @Headers("Content-type: application/json")
    @PUT("users/")
    fun putUsers(@Body putUsers : PutUsers) : Observable<Status>

    /**
     * The only write that also takes a header argument: the Authorization value goes out unchanged
     * beside the JSON body.
     */
    @Headers("Content-type: application/json")
    @PUT("users/create/firebase/")
    fun putUsersCreateFirebase(@Body putUsersCreateFirebase : PutUsersCreateFirebase, @Header("Authorization") authorization: String) : Observable<Status>

    /**
     * Like the other Status writes, the success path yields only the parsed Status, which the
     * caller must inspect to learn the outcome.
     */
    @Headers("Content-type: application/json")
    @PUT("users/imuutable/")
    fun putUsersImuutable(@Body putUsersImuutable : PutUsersImuutable) : Observable<Status>

}
