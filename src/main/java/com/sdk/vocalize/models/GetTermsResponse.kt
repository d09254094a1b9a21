/*
 * Has the same envelope shape as CommonDeviceResponse, but its data field holds a
 * GetTermsDataResponse instead of Data.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class GetTermsResponse(
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("data") val data: GetTermsDataResponse,
    @SerializedName("message") val msg: String,
    @SerializedName("command") val command: String
)
