package com.sdk.vocalize.services

import com.selraria.vocalize.BuildConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the repositories. The base addresses default to BuildConfig's; an app may point them
 * elsewhere before the SDK's first call.
 */
object RepositoryProvider {

    var baseUrl: String = BuildConfig.BASE_URL

    var stateBaseUrl: String = BuildConfig.STATE_BASE_URL

    fun provideRepository(): Repository = create(baseUrl)

    fun provideStateRepository(): Repository = create(stateBaseUrl)

    private fun create(url: String): Repository = Retrofit.Builder()
        .baseUrl(url)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Repository::class.java)
}
