package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills tnc_id and status from the keys of the same names.
 */
data class TermsDataResponse(
    @SerializedName("tnc_id")
    val tnc_id: String,
    @SerializedName("status")
    val status: String
)
