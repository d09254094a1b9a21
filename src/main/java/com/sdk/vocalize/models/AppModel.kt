/*
 * Holds the iOS and Android version strings read from the JSON keys "ios" and "android".
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class AppModel (
    @SerializedName("ios")
    val ios_version : String,
    @SerializedName("android")
    val android_version : String
)
