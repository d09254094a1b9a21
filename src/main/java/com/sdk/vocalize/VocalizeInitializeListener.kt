package com.sdk.vocalize

/**
 * Callback interface for Vocalize status notification
 */
interface VocalizeInitializeListener {

    /**
     * Called after the terms are up to date and the state lookup succeeded.
     */
    fun onInit()

    /**
     * Notifies any failed request at any point
     */
    fun onError(error: String)
}
