/*
 * Gson fills the states list from a JSON states array.
 */
package com.sdk.vocalize.models

import com.google.gson.annotations.SerializedName

data class WelcomeStaticResponse(
    @SerializedName("states")
    val states: ArrayList<State>
)
