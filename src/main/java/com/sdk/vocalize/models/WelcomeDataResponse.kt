/*
 * Gson fills a boolean status and an AppModel from app_version.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

class WelcomeDataResponse(@SerializedName("status") val status: Boolean, @SerializedName("app_version") val app_version: AppModel)
