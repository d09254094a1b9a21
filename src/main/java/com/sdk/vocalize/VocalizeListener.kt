/*
 * Callback through which searchKeyword reports a search's success or error.
 */
package com.sdk.vocalize

interface VocalizeListener {
    fun onSuccess()
    fun onError(error: String)
}
