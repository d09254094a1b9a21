/*
 * Holds the SDK's shared string constants as compile-time values on a companion object. They cover
 * app credentials, relative endpoint paths, shared-preference keys, user messages, and the command
 * strings used in the terms-and-conditions exchange.
 */
package com.sdk.vocalize.utils

class Constants {

    companion object {

        const val app_id = "YOUR_APP_ID"
        const val app_secret = "YOUR_APP_SECRET"
        const val type = "android"
        const val url_device_new = "device/new"
        const val url_check_terms = "init"
        const val url_get_terms = "terms-conditions"
        const val url_terms_action = "device/accept-tnc"
        const val url_search_new = "wormhole/textSearch"
        const val url_get_state = "json/"
        const val key_state = "YOUR_STATE_KEY"



        const val internet_connection = "Please check your internet connection"
        //SharedPreferenece
        const val pref_name = "app_data"
        const val pref_registered = "registered"
        const val pref_device_id = "device_id"

        /**
         * Command sent when requesting terms.
         */
        const val terms_command_request_tnc = "REQUEST_LATEST_TNC"
        // RESPONSE
        const val terms_command_tnc_update = "NEW_TNC_UPDATE_AVAILABLE"
        const val terms_command_tnc_accepted = "TNC_UP_TO_DATE"
        const val terms_command_tnc_success = "TNC_ACTION_SUCCESS"

        const val splash_command_show_tnc = "SHOW_TNC"

        /**
         * Used as a broadcast action name for terms events.
         */
        const val BROADCAST_TNC = "BROADCAST_TNC"
    }
}
