package com.sdk.vocalize.utils

/**
 * state data types
 * */
object Type {
    /**
     * Kinds of state data entry, matched as exact lowercase strings.
     */
    const val url = "url"
    const val telephone = "telephone"

}
