/*
 * Gson maps a welcome reply that nests WelcomeDataResponse and WelcomeStaticResponse.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

/**
 * The message key fills msg, and the static key fills staticStates.
 */
data class WelcomeResponse(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("data")
    val data: WelcomeDataResponse,
    @SerializedName("message")
    val msg: String,
    @SerializedName("command")
    val command: String,
    @SerializedName("static")
    val staticStates: WelcomeStaticResponse
)
