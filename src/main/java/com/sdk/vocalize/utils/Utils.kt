/*
 * Top-level helpers for toasts, a retry dialog, a connectivity check and the version string.
 */
package com.sdk.vocalize.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.sdk.vocalize.terms.TermsViewModel
import java.util.Observable

fun showToast(context: Context, message : String){
    Toast.makeText(context,message,Toast.LENGTH_LONG).show()
}


fun showConfirmationDialog(context: Context, observable: Observable, message: String) {
    val alertDialogBuilder = AlertDialog.Builder(context)

    // Since the dialog cannot be cancelled, only Retry dismisses it. Retry reloads terms only for
    // a TermsViewModel. For any other Observable it just closes the dialog.
    alertDialogBuilder.setMessage(message).setCancelable(false)
        .setPositiveButton("Retry", { _, _ ->
            when (observable) {
                is TermsViewModel -> {
                    observable.loadTerms()
                }
            }
        })

    val alertDialog = alertDialogBuilder.create()
    alertDialog.show()
}

/**
 * Whether the device has an available, connected network
 * @param context
 * @return true if connected, false otherwise or on any error
 */
fun isConnected(context: Context): Boolean {
    // Any Throwable, including one from the system service lookup or the cast, yields false rather
    // than propagating.
    return try {
        val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null value means there is no active network, so the check returns false.
        val nInfo = cm.activeNetworkInfo
        nInfo != null && nInfo.isAvailable && nInfo.isConnected
    } catch (e: Throwable) {
        false
    }
}

/**
 * Recomputed on each read but always the same literal.
 */
val appVersion: String
    get() {
        return "1.0.3"
    }
