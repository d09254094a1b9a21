/*
 * A terms record parsed by Gson, where "_id" fills id and the timestamps stay unparsed strings.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class GetTermsDataResponse(
    @SerializedName("created_at") val created_at: String,
    @SerializedName("updated_at") val updated_at: String,
    @SerializedName("_id") val id: String,
    @SerializedName("content") val content: String
)
