package com.sdk.vocalize.services

import com.sdk.vocalize.models.CommonDeviceResponse
import com.sdk.vocalize.models.GetTermsResponse
import com.sdk.vocalize.models.ResState
import com.sdk.vocalize.models.TermsResponse
import com.sdk.vocalize.models.WelcomeResponse
import com.sdk.vocalize.utils.Constants
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The SDK's requests; Retrofit creates the implementation in RepositoryProvider.
 */
interface Repository {

    @POST(Constants.url_device_new)
    fun registerDevice(@Body body: RequestBody): Observable<CommonDeviceResponse>

    @GET(Constants.url_check_terms)
    fun checkTerms(): Observable<WelcomeResponse>

    @GET(Constants.url_get_terms)
    fun getTerms(): Observable<GetTermsResponse>

    @POST(Constants.url_terms_action)
    fun acceptTerms(@Body body: RequestBody): Observable<TermsResponse>

    @POST(Constants.url_search_new)
    fun searchText(@Body body: RequestBody): Observable<CommonDeviceResponse>

    @GET(Constants.url_get_state + "?key=" + Constants.key_state)
    fun getState(): Observable<ResState>
}
