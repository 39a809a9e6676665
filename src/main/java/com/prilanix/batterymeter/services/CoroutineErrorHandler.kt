/*
 * Acts as a coroutine exception handler: any uncaught exception that reaches it is logged as a
 * warning and then reported to Crashlytics, with a failing report swallowed by runCatching.
 */
package com.prilanix.batterymeter.services

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("BatteryService", "Uncaught exception in a BatteryService coroutine", exception)
        runCatching { FirebaseCrashlytics.getInstance().recordException(exception) }
    }
}
