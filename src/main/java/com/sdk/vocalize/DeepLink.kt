package com.sdk.vocalize

/*
Routes to the entry screens list of application which is exist to be opened as deep link route.
 */
object DeepLink {

    /**
     * Open features and main screen
     */
    const val OPEN = "/open"

    /**
     * Deep link parameters
     */
    object Params {
        /**
         * Key to get search key
         */
        const val FEATURE_TYPE = "featureName"
    }
}
