/*
 * Sends room membership and message events over the single socket held in
 * ApplicationController.mSocket, and keeps no state of its own. Join and leave methods first call
 * checkConnect, then emit a flat payload of room id and user id. They read the user id from
 * default shared preferences, except for chat, where the caller passes it in. Message methods
 * instead call checkConnectAndReJoin, so that after a dropped connection the client enters the
 * broadcast or chat room again before it emits. These methods wrap their fields in an outer object
 * under the key "data".
 */
package me.mivalix.palao_android.service

import androidx.preference.PreferenceManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.application.ApplicationController

/**
 * All members live in the companion object, so callers write calls such as
 * PalaoSocket.connectTopic(id) without creating an instance.
 */
class PalaoSocket {

    companion object {
        /**
         * Connects only when the socket reports it is not connected, so every join and leave
         * method can call this first without reconnecting a live socket.
         */
        fun checkConnect() {
            val socket = ApplicationController.mSocket
            if (!socket.connected()) {
                socket.connect()
            }
        }

        // Reconnects and re-joins the room only when the socket had dropped
        @Throws(JSONException::class)
        fun checkConnectAndReJoin(roomJoinEventName:String, roomId: Int) {
            val socket = ApplicationController.mSocket
            if (!socket.connected()) {
                socket.connect()
                // The re-join reads the user id from preferences, not the user id passed to the
                // calling event method, and falls back to Constants.TEMPORARY_USER_IF_NULL when
                // none is stored.
                val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                val params = JSONObject()
                params.put("room", roomId)
                params.put("user_id", myUserId)
                // The payload has the same room and user_id shape that the join methods build; the
                // event name comes from the caller, which in this class is either "broadcast_join"
                // or "chat_join".
                socket.emit(roomJoinEventName, params)

            }
        }

        /**
         * Joining community 7 as stored user "abc" emits "community_join" with
         * {"room":7,"user_id":"abc"}; topic and broadcast joins follow the same pattern with their
         * own event names.
         */
        fun connectCommunity(communityId: Int) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.put("room", communityId)
            params.put("user_id", myUserId)
            socket.emit("community_join", params)
        }

        /**
         * Mirrors connectCommunity with "community_leave"; the keys are put in a different order,
         * which does not change the JSON object.
         */
        fun disConnectCommunity(communityId: Int) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.put("user_id", myUserId)
            params.put("room", communityId)
            socket.emit("community_leave", params)
        }

        fun connectTopic(topicId: Int) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.put("user_id", myUserId)
            params.put("room", topicId)
            socket.emit("topic_join", params)
        }

        fun disConnectTopic(topicId: Int) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.put("user_id", myUserId)
            params.put("room", topicId)
            socket.emit("topic_leave", params)
        }

        fun connectBroadcast(broadcastId: Int) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.put("user_id", myUserId)
            params.put("room", broadcastId)
            socket.emit("broadcast_join", params)
        }

        fun disConnectBroadcast(broadcastId: Int) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.put("user_id", myUserId)
            params.put("room", broadcastId)
            socket.emit("broadcast_leave", params)
        }

        /**
         * Unlike the community, topic and broadcast methods, chat join and leave take the user id
         * from the caller instead of from preferences.
         */
        fun connectChat(chatId: Int, userId: String) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("room", chatId)
            params.put("user_id", userId)
            socket.emit("chat_join", params)
        }

        fun disConnectChat(chatId: Int, userId: String) {
            checkConnect()
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("room", chatId)
            params.put("user_id", userId)
            socket.emit("chat_leave", params)
        }

        /**
         * Payload fields sit under "data", for example
         * {"data":{"user_id":"abc","youtube_url":"...","broadcast_id":5}}; the broadcast id goes
         * inside the data because this payload has no room field.
         */
        fun videoRequestEvent(userId: String, youtubeUrl: String, broadcastId: Int) {
            checkConnectAndReJoin("broadcast_join", broadcastId)
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("user_id", userId)
            params.put("youtube_url", youtubeUrl)
            params.put("broadcast_id", broadcastId)
            val realParams = JSONObject()
            realParams.put("data", params)
            socket.emit("video_request_event", realParams)
        }

        /**
         * Re-joins the broadcast room first, so after a dropped connection the comment is emitted
         * on a socket that has joined broadcastId again.
         */
        fun broadcastCommentEvent(userId: String, broadcastId: Int, content: String) {
            checkConnectAndReJoin("broadcast_join", broadcastId)
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("user_id", userId)
            params.put("broadcast_id", broadcastId)
            params.put("content", content)
            val realParams = JSONObject()
            realParams.put("data", params)
            socket.emit("broadcast_comment_event", realParams)
        }

        fun chatCommentSendTextEvent(userId: String,
                                     chatId: Int,
                                     content: String,
                                     replyCommentId: Int?,
                                     mentionedUsers: ArrayList<String>) {
            checkConnectAndReJoin("chat_join", chatId)
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("user_id", userId)
            params.put("chat_id", chatId)
            params.put("content", content)
            // With org.json, putting a null replyCommentId removes the key, so a comment that is
            // not a reply carries no reply_comment_id.
            params.put("reply_comment_id", replyCommentId)
            // JSONArray copies the list of user ids into a JSON array, and an empty list is sent
            // as [].
            params.put("mentioned_users", JSONArray(mentionedUsers))
            val realParams = JSONObject()
            realParams.put("data", params)
            socket.emit("chat_comment_send_text_event", realParams)
        }

        fun chatCommentSendImageEvent(userId: String, chatId: Int, image: String, extension: String) {
            checkConnectAndReJoin("chat_join", chatId)
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("user_id", userId)
            params.put("chat_id", chatId)
            params.put("image", image)
            params.put("extension", extension)
            // Image comments take no mentions, so an empty array is sent to keep the same
            // mentioned_users key that text comments have.
            params.put("mentioned_users", JSONArray(ArrayList<String>()))
            val realParams = JSONObject()
            realParams.put("data", params)
            socket.emit("chat_comment_send_image_event", realParams)
        }

        fun chatCommentSendReactionEvent(
                userId: String,
                commentId: Int,
                type: Int,
                chatId: Int?) {
            // When chatId is null, no reconnect or re-join happens and the payload has no chat id
            // (org.json drops a null value). The event is still emitted in that case.
            if (chatId != null)checkConnectAndReJoin("chat_join", chatId)
            val socket = ApplicationController.mSocket
            val params = JSONObject()
            params.put("user_id", userId)
            params.put("comment_id", commentId)
            params.put("type", type)
            params.put("chat_id", chatId)
            val realParams = JSONObject()
            realParams.put("data", params)
            socket.emit("chat_comment_send_reaction_event", realParams)
        }

    }
}
