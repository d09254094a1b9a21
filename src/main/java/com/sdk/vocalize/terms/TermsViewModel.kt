/*
 * Backs a terms-and-conditions screen. loadTerms fetches the terms through the repository, fills
 * the observable fields for the HTML body, the last-update label and the button state, and records
 * the terms id. acceptTerms and declineTerms both post that id, with a true or false status, to
 * the same repository call. Acceptance broadcasts and finishes the hosting TermsActivity, while
 * decline notifies java.util.Observable observers on success and on error. All requests share one
 * CompositeDisposable, and reset ends them.
 */
package com.sdk.vocalize.terms

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData

import com.sdk.vocalize.models.TermsResponse
import com.sdk.vocalize.services.Repository
import com.sdk.vocalize.services.RepositoryProvider
import com.sdk.vocalize.utils.isConnected
import com.sdk.vocalize.utils.showConfirmationDialog
import com.sdk.vocalize.utils.showToast
import com.selraria.vocalize.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class TermsViewModel(val context: Context) : Observable() {
    /**
     * Nullable so reset can drop it. Once it is null, every `compositeDisposable?.add(...)` skips
     * the whole call, including the repository request in its argument, but the progress bar has
     * already been set visible.
     */
    var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val repository: Repository = RepositoryProvider.provideRepository()
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("MMM yyyy")
    val defaultFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Stays "-1" until a 200 response in loadTerms replaces it. Accepting or declining before that
     * sends "-1".
     */
    var tnc_id: String = "-1"
    /**
     * Placeholder text that is shown until loadTerms replaces it with the parsed HTML.
     */
    var tnc: ObservableField<Spanned> = ObservableField(Html.fromHtml("loading"))
    var tncContent: MutableLiveData<String> = MutableLiveData()
    var header: ObservableField<String> = ObservableField(context.getString(R.string.txt_terms))
    var lastUpdateDate: ObservableField<String> =
        ObservableField(context.getString(R.string.txt_last_update))
    var progressBarVisibillity: ObservableInt = ObservableInt(View.GONE)
    val btnEnabled: ObservableField<Boolean> = ObservableField(false)

    fun acceptTerms() {
        if (isConnected(context)) {
            changeProgressBarVisibility(View.VISIBLE)
            // subscribeOn applies upstream wherever it is placed, so the request runs on the io
            // scheduler while both consumers run on the main thread.
            compositeDisposable?.add(repository.acceptTerms(getRequestBody(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<TermsResponse> { result ->
                    changeProgressBarVisibility(View.GONE)
                    // Only the exact command "TNC_ACTION_SUCCESS" counts as acceptance. Any other
                    // command gets the same toast as a network error.
                    when (result.command) {
                        "TNC_ACTION_SUCCESS" -> {
                            val intent = Intent("BROADCAST_TNC")
                            context.sendBroadcast(intent)
                            (context as TermsActivity).finish()
                        }
                        else -> {
                            showToast(
                                context,
                                context.getString(R.string.error_common)
                            )
                        }
                    }
                }, Consumer<Throwable> { error ->
                    showToast(
                        context,
                        context.getString(R.string.error_common)
                    )

                    changeProgressBarVisibility(View.GONE)
                }))
        } else
            showToast(
                context,
                context.getString(R.string.error_no_connection)
            )
    }

    /**
     * Unlike acceptTerms, this does not check connectivity first, and it reuses the acceptTerms
     * endpoint with a false status.
     */
    fun declineTerms() {
        changeProgressBarVisibility(View.VISIBLE)

        compositeDisposable?.add(repository.acceptTerms(getRequestBody(false))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { result ->
                changeProgressBarVisibility(View.GONE)
                // java.util.Observable ignores notifyObservers unless setChanged was called first.
                // Observers are notified the same way whether the request succeeded or failed.
                setChanged()
                notifyObservers()
            }, Consumer { error ->
                changeProgressBarVisibility(View.GONE)
                setChanged()
                notifyObservers()
            }))
    }

    /**
     * Produces a body like {"tnc_id":"-1","status":false}, sent as text/plain.
     */
    private fun getRequestBody(accept: Boolean): RequestBody {
        val dataJson = JSONObject()
        dataJson.put("tnc_id", tnc_id)
        if (accept)
            dataJson.put("status", true)
        else
            dataJson.put("status", false)
        return RequestBody.create(
            MediaType.parse("text/plain"),
            dataJson.toString()
        )
    }

    fun reset() {
        // After dispose, the container would also dispose anything added later, so it is nulled
        // and later calls do nothing.
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    fun loadTerms() {
        if (isConnected(context)) {
            changeProgressBarVisibility(View.VISIBLE)
            compositeDisposable?.add(repository.getTerms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { result ->
                    when (result.statusCode) {
                        200 -> {
                            // The body is set before formatDate runs. If the date fails to parse,
                            // the thrown exception reaches the error consumer, which disables the
                            // buttons although the text is already shown.
                            tnc.set(Html.fromHtml(result.data.content))
                            // postValue delivers asynchronously on the main thread, unlike the
                            // direct set calls around it.
                            tncContent.postValue(result.data.content)
                            lastUpdateDate.set(
                                context.getString(R.string.txt_last_update) + " " + formatDate(
                                    result.data.updated_at
                                )
                            )
                            enableButtons(true)
                            // This is the only place tnc_id changes, so accept and decline depend
                            // on a prior successful load.
                            tnc_id = result.data.id
                            changeProgressBarVisibility(View.GONE)

                        }
                        // A 401 response is handled the same way as any other non-200 status.
                        401 -> {
                            changeProgressBarVisibility(View.GONE)
                            enableButtons(false)
                            showConfirmationDialog(
                                context,
                                this,
                                context.getString(R.string.error_common)
                            )
                        }
                        else -> {
                            changeProgressBarVisibility(View.GONE)
                            enableButtons(false)
                            showConfirmationDialog(
                                context,
                                this,
                                context.getString(R.string.error_common)
                            )
                        }
                    }
                }, Consumer { error ->
                    changeProgressBarVisibility(View.GONE)
                    enableButtons(false)
                    // The view model itself is passed along with the message so that the dialog
                    // can act on it.
                    showConfirmationDialog(
                        context,
                        this,
                        context.getString(R.string.error_common)
                    )

                }))
        } else
            showConfirmationDialog(
                context,
                this,
                context.getString(R.string.error_no_connection)
            )
    }

    private fun changeProgressBarVisibility(visibility: Int) {
        progressBarVisibillity.set(visibility)
    }

    fun changeHeader() {
        // Called on demand to prefix the updated-terms text onto the normal terms title.
        header.set(context.getString(R.string.txt_updated_terms) + " " + context.getString(R.string.txt_terms))
    }

    private fun enableButtons(value: Boolean) {
        btnEnabled.set(value)
    }

    private fun formatDate(rawDate: String): String {
        // The input must begin with a yyyy-MM-dd date; parse ignores trailing text such as a time
        // part and throws ParseException otherwise.
        return dateFormat.format(defaultFormat.parse(rawDate))
    }
}
