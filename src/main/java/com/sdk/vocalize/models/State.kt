/*
 * A region entry parsed by Gson, where selected has no annotation, so it matches its own name and
 * stays mutable after parsing.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class State(
    @SerializedName("_id")
    val id: String,
    @SerializedName("abbreviation")
    val abbreviation: String,
    @SerializedName("name")
    val name: String,
    var selected: Boolean
)
