/*
 * Gson maps the status, region and regionName strings from JSON and ignores any extra keys.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class ResState(
    @SerializedName("status")
    val status: String,
    @SerializedName("region")
    val region: String,
    @SerializedName("regionName")
    val regionName: String
)
