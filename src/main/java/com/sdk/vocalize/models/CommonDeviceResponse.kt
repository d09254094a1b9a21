/*
 * Gson-mapped response envelope with a status code, message and command around one Data payload.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "message" fills msg.
 */
data class CommonDeviceResponse(
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val msg: String,
    @SerializedName("command") val command: String
)
