/*
 * Holds the app's shared constants: server URLs, request codes and string keys. The server URLs
 * are worked out once, when the companion object is first used. They come from the palao.server
 * system property or from fixed defaults. The terms and privacy pages are built from the chosen
 * API endpoint, so pointing the app at another server moves them too. All other values are fixed
 * literals that other code compares or stores by their exact value.
 */
package me.mivalix.palao_android

class Constants {
    companion object {

        private const val API_LATEST_VERSION = "v2"
        private const val API_DOMAIN_NAME = "api-host.example"
        private const val SUB_DOMAIN_NAME_FOR_DEVELOPMENT = "dev"
        private const val API_URL_FOR_PRODUCTION = "https://$API_DOMAIN_NAME/$API_LATEST_VERSION/"
        /** A system property that points the app at another server, e.g. http://127.0.0.1:3000/ (the replacement in stubs/server). */
        const val SERVER_SETTING = "palao.server"
        private const val API_URL_FOR_DEVELOPMENT = "https://$SUB_DOMAIN_NAME_FOR_DEVELOPMENT.$API_DOMAIN_NAME/$API_LATEST_VERSION/"

        val END_POINT = System.getProperty(SERVER_SETTING)?.let { "$it$API_LATEST_VERSION/" } ?: API_URL_FOR_PRODUCTION
        /**
         * Unlike END_POINT, no version segment is added here. The property is used as it stands,
         * and the default is the bare domain root with a trailing slash.
         */
        val WEB_SOCKET_END_POINT = System.getProperty(SERVER_SETTING) ?: "https://$API_DOMAIN_NAME/"

        val TERMS_URL = "${END_POINT}terms"
        val PRIVACY_URL = "${END_POINT}privacy"

        const val GOOGLE_PLAY_STORE_PALAO_URL = "https://play.google.com/store/apps/details?id=me.mivalix.palao_android"
        const val YOUTUBE_URL = "https://www.youtube.com/"
        const val TEMPORARY_USER_IF_NULL = "NullUser"
        const val DEBUG_USER_ID = "DebugUser"

        const val LIMIT = 20
        const val MAX_LIMIT = 2000
        const val REGISTRATION_COMMUNITY_TOPIC_MAX_COUNT = 6

        const val BLOCK_CLICK_TIME : Long = 1000

        // BUNDLE
        const val EXTRA_NAV_HISTORY = "nav_history"

        /**
         * Request codes 1001 to 1008 are all different, so a result handler can tell which pick or
         * download returned. A new code must not reuse any of these numbers.
         */
        const val RESULT_PICK_IMAGE_FILE_REQUEST_COMMUNITY_ICON = 1001
        const val RESULT_PICK_IMAGE_FILE_COMMENT = 1002
        const val RESULT_PICK_IMAGE_FILE_USER_ICON = 1003
        const val RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON = 1004
        const val RESULT_DOWNLOAD_IMAGE = 1005
        const val RESULT_PICK_IMAGE_FILE_CHAT_COMMENT = 1006
        const val RESULT_PICK_IMAGE_FILE_ALBUM = 1007
        const val RESULT_PICK_IMAGE_FILE_USER_COVER = 1008



        /**
         * These codes start at 2000, a separate range from the 1001 to 1008 request codes above.
         */
        const val REPLACE_TO_CONFIRMATION_IMAGE_FRAGMENT = 2000
        const val REPLACE_TO_CONFIRMATION_CHAT_IMAGE_FRAGMENT = 2001
        const val REPLACE_TO_CONFIRMATION_USER_FRAGMENT = 2002


        const val BUNDLE_POST_TOPIC = "BUNDLE_POST_TOPIC"
        const val BUNDLE_POST_CHAT = "BUNDLE_POST_CHAT"
        const val BUNDLE_URI = "BUNDLE_URI"

        const val TAG = "TAG_TAG_DEBUG"
        const val USING_COMMUNITY_KEY = "USING_COMMUNITY_KEY"
        const val SAMPLE_CROPPED_IMAGE_NAME = "SAMPLE_CROPPED_IMAGE_NAME"


        const val KEY_FOR_COMMUNITY = "KEY_FOR_COMMUNITY"
        const val KEY_FOR_TOPIC = "KEY_FOR_TOPIC"
        const val KEY_FOR_USERS_FOLLOWED = "KEY_FOR_USERS_FOLLOWED"
        const val KEY_FOR_USERS_FOLLOWER = "KEY_FOR_USERS_FOLLOWER"
        const val KEY_FOR_YOUTUBE_URL = "KEY_FOR_YOUTUBE_URL"
        const val KEY_FOR_IS_FOLLOWED = "KEY_FOR_IS_FOLLOWED"
        const val KEY_FOR_CONFIRMATION_IMAGE_URI_STRING = "KEY_FOR_CONFIRMATION_IMAGE_URI_STRING"
        const val KEY_FOR_IMAGE_URI_STRING = "KEY_FOR_IMAGE_URI_STRING"

        const val KEY_FOR_TOPIC_POSITION_OF_COMMUNITY_ID_ = "KEY_FOR_TOPIC_POSITION_OF_COMMUNITY_ID_"
        const val KEY_FOR_ALBUM_IMAGE_POSITION_OF_ALBUM_ID_ = "KEY_FOR_ALBUM_IMAGE_POSITION_OF_ALBUM_ID"
        const val KEY_FOR_ALBUM = "KEY_FOR_ALBUM"
        const val KEY_FOR_IMAGE = "KEY_FOR_IMAGE"

        const val KEY_FOR_COMMENT = "KEY_FOR_COMMENT"
        const val KEY_FOR_CHAT = "KEY_FOR_CHAT"
        const val KEY_FOR_BROADCAST = "KEY_FOR_BROADCAST"
        const val KEY_FOR_POSITION = "KEY_FOR_POSITION"
        const val KEY_FOR_IS_SMALLEST = "KEY_FOR_IS_SMALLEST"
        const val KEY_FOR_TARGET_USER_ID = "KEY_FOR_TARGET_USER_ID"
        const val KEY_FOR_TITLE = "KEY_FOR_TITLE"
        const val KEY_FOR_ADMIN_URL = "KEY_FOR_ADMIN_URL"
        const val KEY_FOR_CONFIRMATION_IMAGE_CHAT = "KEY_FOR_CONFIRMATION_IMAGE_CHAT"
        const val KEY_FOR_CONFIRMATION_IMAGE_TOPIC = "KEY_FOR_CONFIRMATION_IMAGE_TOPIC"
        const val KEY_FOR_POST_COMMENT_IMAGE_TO_TOPIC = "KEY_FOR_POST_COMMENT_IMAGE_TO_TOPIC"

        const val KEY_FOR_MY_USER_ID = "KEY_FOR_MY_USER_ID"
        const val KEY_FOR_MY_USER_NAME = "KEY_FOR_MY_USER_NAME"
        const val KEY_FOR_MY_USER_INTRODUCTION = "KEY_FOR_MY_USER_INTRODUCTION"
        const val KEY_FOR_MY_DEVICE_ID = "KEY_FOR_MY_DEVICE_ID"
        const val KEY_FOR_MY_FCM_TOKEN = "KEY_FOR_MY_FCM_TOKEN"
        /**
         * Five numbered notification keys, 0 to 4, each a separate stored entry.
         */
        const val KEY_FOR_MY_NOTIFICATION_0 = "KEY_FOR_MY_NOTIFICATION_0"
        const val KEY_FOR_MY_NOTIFICATION_1 = "KEY_FOR_MY_NOTIFICATION_1"
        const val KEY_FOR_MY_NOTIFICATION_2 = "KEY_FOR_MY_NOTIFICATION_2"
        const val KEY_FOR_MY_NOTIFICATION_3 = "KEY_FOR_MY_NOTIFICATION_3"
        const val KEY_FOR_MY_NOTIFICATION_4 = "KEY_FOR_MY_NOTIFICATION_4"
        const val KEY_FOR_UPDATE_USER_INFO_TIME_STAMP = "KEY_FOR_UPDATE_USER_INFO_TIME_STANP"







    }
}
