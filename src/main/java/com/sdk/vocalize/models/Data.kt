/*
 * Payload of CommonDeviceResponse, with url, transcription, state and type all kept as plain
 * strings.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("url") val url: String,
    @SerializedName("transcription") val transcription: String,
    @SerializedName("state") val state: String,
    @SerializedName("type") val type: String
)
