/*
 * Runs a singleton client that registers the device, checks terms acceptance, fetches the user's
 * region and then sends deep-link search text to a server, opening the returned web link or phone
 * number. initialize starts the chain: an unregistered device goes through registerDevice, which
 * on a SHOW_TNC answer saves a flag and moves on to checkTerms, while a registered device goes
 * straight to checkTerms. The terms answer either opens TermsActivity or calls getState, which
 * stores the region and reports onInit; a "BROADCAST_TNC" broadcast reruns the same
 * registration-or-terms step. searchKeyword must come after initialize, because it reads the
 * stored context and sends the stored region abbreviation. Every request is held in one
 * CompositeDisposable that reset disposes and replaces.
 */
package com.sdk.vocalize

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.util.Log
import com.sdk.vocalize.services.Repository
import com.sdk.vocalize.services.RepositoryProvider
import com.sdk.vocalize.terms.TermsActivity
import com.sdk.vocalize.utils.appVersion
import com.sdk.vocalize.utils.isConnected
import com.selraria.vocalize.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The object keeps the Context given to initialize for the life of the process, and every later
 * method reads it.
 */
@SuppressLint("StaticFieldLeak")
object Vocalize {

   //Holds the context passed to initialize
   lateinit var context: Context

   //Holds state name to search for
   private var state: String = ""
   //Holds abbreviation of state for api call
   private var abbreviation: String= ""

   //Holds composite disposable for current observables
   private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

   //Observe initialization events
   private lateinit var  vocalizeInitializeListener: VocalizeInitializeListener

   //Observe deeplink events
   private lateinit var  vocalizeListener: VocalizeListener

   //Holds instance of network repository
   private val  repository: Repository = RepositoryProvider.provideRepository()

   //Holds instance of state network repository
   private val  repositoryState: Repository = RepositoryProvider.provideStateRepository()

   /*
   *   function Takes application context
   *   Registers once receiver
   */
   fun initialize(context: Context,vocalizeInitializeListener: VocalizeInitializeListener) {
      // Stored first because checkRegistered, registerDevice and checkTerms all read this field.
      this.context=context
      // The receiver is registered on the application context, and reset unregisters it through
      // that same context, so the two calls must stay paired.
      context.applicationContext.registerReceiver(mReceiver, IntentFilter("BROADCAST_TNC"))
      // Set before the first request because an offline device reports through updateObservers at
      // once, inside this call.
      this.vocalizeInitializeListener = vocalizeInitializeListener
      // The flag is written only by saveData, after registration returns SHOW_TNC.
      if(!checkRegistered()){
         registerDevice()
      } else{
         checkTerms()
      }
   }

   /**
    * Listens to deeplink
    * parses the query params
    * Pass search key to network apis
    */
   fun searchKeyword(data: Uri?, listener: VocalizeListener) {
      // Callbacks read this field when they fire, so a later call also redirects the results of
      // any search still running.
      this.vocalizeListener=listener
      // Only an exact path match is routed: "/open?featureName=x" searches for "x", but a null Uri
      // or a path such as "/open/" only logs.
      when (data?.path) {
         DeepLink.OPEN -> {
            // A missing parameter still sends a search, with empty text.
            val featureType: String = data?.getQueryParameter(DeepLink.Params.FEATURE_TYPE)?: ""
            Log.e("Ressssullllttttttttt",featureType)
            networkSearchText(featureType)
         }

         else -> {
            Log.e("Ressssullllttttttttt","Nothing Received")
         }
      }
   }

   /**
    * Initialize network call to search user search text
    */
   private fun networkSearchText(text: String) {
      // When offline, the error reaches the listener synchronously, before this method returns.
      if(isConnected(context)){
         // Work runs on the io scheduler and results come back on the main thread, so listeners
         // and startActivity run on the UI thread.
         compositeDisposable?.add(repository.searchText(getRequestBody(text))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe({ result ->
                    when (result.statusCode) {
                       200 -> {
                          // Success is reported before the type is checked, so a 200 answer with a
                          // type other than "url" or "telephone" reports success but opens
                          // nothing.
                          vocalizeListener.onSuccess()
                          when(result.data.type){
                             "url" ->{
                                openUrl(result.data.url)
                             }
                             "telephone" -> {
                                openDialer(result.data.url)
                             }
                          }
                       }
                       else -> {
                          vocalizeListener.onError(result.msg)
                       }
                    }
                 }, { error ->
                    vocalizeListener.onError(error.message ?: context.getString(R.string.error_common))
                 }))
      }else{
         vocalizeListener.onError("Please check your internet connection")
      }
   }

   /*
   * Initialize network to call to get State for search functionality
   * */
   private fun getState() {
      // Reached only through launchIntent(0, 0), once the terms are up to date.
      if(isConnected(context)){
         compositeDisposable?.add(repositoryState.getState()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe({ result ->
                    when (result.status) {
                       "success" -> {
                          // Each success overwrites both values; abbreviation is what
                          // getRequestBody(text) sends as "state".
                          state=result.regionName
                          abbreviation=result.region
                          vocalizeInitializeListener.onInit()
                       }
                       else -> {
                          // Region failures go to the initialize listener, not to the search
                          // listener.
                          updateObservers(context.getString(R.string.error_common))
                       }
                    }
                 }, {
                    updateObservers(context.getString(R.string.error_common))})
         )
      }else{
         updateObservers("Please check your internet connection")
      }
   }

   /**
    * Prepares the search text body
    */
   private fun getRequestBody(text: String): RequestBody {
      // For example, "weather" with abbreviation "XY" gives {"searchText":"weather","state":"XY"},
      // sent as text/plain.
      val dataJson = JSONObject()
      dataJson.put("searchText",text)
      dataJson.put("state",abbreviation)
      return RequestBody.create(MediaType.parse("text/plain"), dataJson.toString())
   }

   /**
    * Open Url in response
    */
   private fun openUrl(url: String){
      val webpage: Uri = Uri.parse(url)
      val intent = Intent(Intent.ACTION_VIEW, webpage)
      // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
      // Activity.
      if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      // If no app can handle the link, nothing opens and no error is reported, although onSuccess
      // has already fired.
      if (intent.resolveActivity(context.packageManager) != null) {
         context.startActivity(intent)
      }
   }

   /**
    * Open Dialer App with number
    */
   @SuppressLint("MissingPermission")
   private fun openDialer(phone: String) {
      // ACTION_DIAL only fills in the number in the dialer and does not place the call.
      val intent = Intent(Intent.ACTION_DIAL)
      intent.data = Uri.fromParts("tel", phone, null)
      if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
   }

   //Receives the terms broadcast and registers the device or checks the terms again
   private val mReceiver = object : BroadcastReceiver() {
      override fun onReceive(ctx: Context?, intent: Intent?) {
         // A null context makes the broadcast a no-op; the intent's contents are never read.
         ctx?.let {
            if(!checkRegistered()) {
               registerDevice()
            }else{
               checkTerms()
            }
         }
      }
   }

   /*
    *Prepares the body of registration api
    */
   private fun getRequestBody():RequestBody{
      // On API level 33, for example, this gives {"type":"android","os_version":"33"}.
      val dataJson = JSONObject()
      dataJson.put("type","android")
      dataJson.put("os_version",Build.VERSION.SDK_INT.toString())

      return RequestBody.create(MediaType.parse("text/plain"), dataJson.toString())
   }

   //Disposes pending calls and unregister's receiver
   fun reset(){
      // Disposing cancels requests still in flight, so their callbacks never fire.
      compositeDisposable?.dispose()
      // A disposed container refuses new calls, so later requests get a fresh one.
      compositeDisposable = CompositeDisposable()
      // After this, broadcasts go unheard until initialize registers the receiver again.
      context.applicationContext.unregisterReceiver(mReceiver)
   }

   private fun registerDevice(){
      if(isConnected(context)) {
         // Uses the no-argument getRequestBody overload, which builds the registration body.
         compositeDisposable?.add(repository.registerDevice(getRequestBody())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe({ result ->
                    when (result.statusCode) {
                       200 -> {
                          // Only SHOW_TNC counts as a successful registration; any other command
                          // reports the common error and leaves the flag unsaved.
                          when (result.command) {
                             "SHOW_TNC" -> {
                                // Saved before checkTerms so that the next initialize or broadcast
                                // skips registration.
                                saveData()
                                checkTerms()
                             }
                             else -> {
                                updateObservers(context.getString(R.string.error_common))
                             }
                          }
                       }
                       else -> {
                          updateObservers(context.getString(R.string.error_common))
                       }
                    }
                 }, {
                    updateObservers(context.getString(R.string.error_common))})
         )
      }
      else{
            updateObservers(context.getString(R.string.error_no_connection))
      }
   }

   /*
   * function used to save data in preferences
   * */
   private fun saveData() {
      // apply writes to disk in the background, but checkRegistered sees the new value straight
      // away.
      val sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
      sp.putBoolean("registered", true)
      sp.apply()
   }

   /*
   * function used to initialize provided terms and conditions api
   * */
   private fun checkTerms() {
      if (isConnected(context)) {
         this.compositeDisposable?.add(
                 repository.checkTerms()
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribeOn(Schedulers.io())
                         .subscribe({ result ->
                            when (result.statusCode) {
                               200 -> {
                                  // The server's android_version must match appVersion, ignoring
                                  // case; otherwise the server message is reported and the chain
                                  // stops.
                                  if(result.data.app_version.android_version.equals(appVersion,true)){
                                     // NEW_TNC_UPDATE_AVAILABLE opens the terms screen marked as
                                     // updated, REQUEST_LATEST_TNC opens it without the mark, and
                                     // TNC_UP_TO_DATE goes on to getState.
                                     when (result.command) {
                                        "NEW_TNC_UPDATE_AVAILABLE" -> {
                                           launchIntent(1,1)
                                        }
                                        "TNC_UP_TO_DATE" -> {
                                           launchIntent(0,0)
                                        }
                                        "REQUEST_LATEST_TNC" -> {
                                           launchIntent(1,0)
                                        }
                                        else -> {
                                           updateObservers(result.msg)
                                        }
                                     }
                                  }
                                  else{
                                     updateObservers(result.msg)
                                  }
                               }
                               else -> {
                                  updateObservers(result.msg)
                               }
                            }
                         }, {error -> handleError(error)
                         })
         )
      } else {
         updateObservers(context.getString(R.string.error_no_connection))
      }
   }

   //Handle error either client or server side
   private fun handleError(error: Throwable?) {
      // Retrofit's call adapter hands on the error itself. Any other error gets the common message.
      when(error) {
         is TimeoutException -> updateObservers(context.getString(R.string.error_connection_timeout))
         is SocketTimeoutException -> updateObservers(context.getString(R.string.error_server_connection))
         is HttpException -> updateObservers(context.getString(R.string.error_server_connection))
         else -> updateObservers(context.getString(R.string.error_common))
      }
   }

   /*
   * Returns whether the device registration was saved
   * */
   private fun checkRegistered(): Boolean {
      // Defaults to false when nothing has been saved yet.
      val sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
      return sp.getBoolean("registered", false)
   }

   /*
   * This method will update the status to UI observers
   * */
   private fun updateObservers(message: String) {
      // Every failure in the initialization chain is reported through here, never through the
      // search listener.
      vocalizeInitializeListener.onError(message)
   }

   /**
    * Fetches the state or launches the TNC activity after the tnc api response
    */
   private fun launchIntent(type: Int,flag: Int){
      // The flag matters only when type is 1; any type other than 0 or 1 does nothing.
      when(type){
         0-> {
            getState()
         }
         1-> {
            val intent = Intent(context, TermsActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (flag == 1){
               // When flag is not 1 the extra is left out entirely rather than set to false.
               intent.putExtra("updated", true)
            }
            context.startActivity(intent)
         }
      }
   }
}
