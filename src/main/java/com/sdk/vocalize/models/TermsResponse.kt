/*
 * Gson maps a terms reply around a nested TermsDataResponse.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

/**
 * The message key fills the msg property.
 */
data class TermsResponse(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("data")
    val data: TermsDataResponse,
    @SerializedName("message")
    val msg: String,
    @SerializedName("command")
    val command: String
)
