package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills url from "tnc_id" and transcription from the "status" key.
 */
data class TermsDataResponse(
    @SerializedName("tnc_id")
    val url: String,
    @SerializedName("status")
    val transcription: String
)
