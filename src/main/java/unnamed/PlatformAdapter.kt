/*
 * Acts as a per-platform adapter and also holds unrelated static helpers. As a delegate factory,
 * it recognises sockets by class name and wraps their OpenSSLSocketImpl ancestor. As a flag
 * provider, it reads from one of two sources depending on platformKind. The companion holds four
 * shared instances, tunable fields, and helpers for encoding an HTTP request as JSON, awaiting a
 * list of Deferreds with cancellation cleanup, and reporting failures of undelivered-element
 * handlers. It also provides argument checks, UTF-8 file reading, C-style byte escaping and
 * location priority validation.
 */
package unnamed

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import javax.net.ssl.SSLSocket
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

public class PlatformAdapter : ProviderMarker, DelegatingProtocolSelector.DelegateFactory {

    private val platformKind: Int

    public constructor(platformKind: Int) {
        this.platformKind = platformKind;
    }

    override fun matches(socket: SSLSocket): Boolean =
        socket.javaClass.name.contains("com.google.android.gms.org.conscrypt.");

    /**
     * Walks up the superclass chain until it finds a class whose simple name is OpenSSLSocketImpl;
     * the delegate is built on that class, not on the concrete socket class.
     */
    override fun createDelegate(socket: SSLSocket): SocketDelegate? {
        val socketClass = socket.javaClass;
        var clazz: Class<*>? = socketClass;
        while (clazz != null && clazz.simpleName != "OpenSSLSocketImpl") {
            clazz = clazz.superclass;
        }

        // Reaching the top of the hierarchy without a match reports a failure and returns no
        // delegate.
        if (clazz == null) {
            Failure.raise("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            return null;
        } else {
            return OpenSslDelegate(clazz);
        }
    }

    /**
     * Only kind 14 reads through FlagSource.supplier; every other kind uses the FlagReader held by
     * FlagSourceHolder.
     */
    override fun getPlatformValue(): Any? =
        if (platformKind != 14) {
            (FlagSourceHolder.instance.delegate.value as FlagReader).readValue()
        } else {
            FlagSource.supplier.get().readFlag()
        }

    public companion object {

        @JvmField
        public var timeoutShortMillis: Long = 3000L

        @JvmField
        public var timeoutLongMillis: Long = 30000L

        @JvmField
        public var retryCount: Int = 3

        @Volatile
        @JvmField
        public var enabled: Boolean = true

        @JvmField
        public val EMPTY_FILTERS: Array<Continuation<*>> = emptyArray()

        /**
         * Four shared instances of kinds 1, 2, 14 and 16; in getPlatformValue only the kind-14
         * instance behaves differently.
         */
        @JvmField
        public val ANDROID_PLATFORM: PlatformAdapter = PlatformAdapter(1)

        @JvmField
        public val CONSCRYPT_PLATFORM: PlatformAdapter = PlatformAdapter(2)

        @JvmField
        public val GMS_PLATFORM: PlatformAdapter = PlatformAdapter(14)

        @JvmField
        public val JDK_PLATFORM: PlatformAdapter = PlatformAdapter(16)

        /**
         * Produces firstline with uri and verb, a headers array of name/value objects only when
         * headers exist, and body as Base64 of the body's UTF-8 string form.
         */
        @JvmStatic
        public fun buildRequestJson(request: RequestData): JsonObjectWrapper {
            val json = JsonObjectWrapper();
            val firstLine = JsonObjectWrapper();
            firstLine.putString("uri", request.url.value);
            firstLine.putString("verb", request.method);
            json.put("firstline", firstLine);
            if (request.headers.size > 0) {
                val headers = JsonArrayWrapper();
                for (header in request.headers) {
                    val headerJson = JsonObjectWrapper();
                    headerJson.putString("name", header.first);
                    headerJson.putString("value", header.second);
                    headers.add(headerJson);
                }
                json.put("headers", headers);
            }
            request.body?.let {
                val httpBodyBytes = it.toString().toByteArray(Charsets.UTF_8)
                // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
                json.putString("body", Base64.encodeToString(httpBodyBytes, 0))
            }
            return json;
        }

        @JvmStatic
        fun putNumberField(json: JsonObjectWrapper, numberHolder: ads_mobile_sdk.NumberHolder, fieldHolder: ads_mobile_sdk.FieldHolder) {
            val s = numberHolder.number.toString();
            FieldKeys.keyFor(fieldHolder.value).let { json.putNumber(it, s) };
        }

        @JvmStatic
        suspend fun <T> awaitAll(list: List<Deferred<T>>): List<T> {
            // An empty list returns at once without suspending.
            if (list.isEmpty()) return emptyList()
            val deferreds = list.toTypedArray()
            val awaitGroup = AwaitGroup(deferreds)
            return suspendCancellableCoroutine { cont ->
                val waiters = Array(deferreds.size) { i ->
                    val deferred = deferreds[i]
                    // Starting each deferred makes lazy ones run; each one then gets a completion
                    // handler tied to the continuation through an AwaitGroup Waiter.
                    deferred.start()
                    awaitGroup.Waiter(cont).apply {
                        handle = JobCompletion.register(deferred, true, this)
                    }
                }
                val disposer = AwaitGroup.CancelDisposer(waiters)
                // every waiter shares the disposer so the remaining handlers can be released together
                waiters.forEach { it.disposer = disposer }
                // If every deferred finished while the handlers were being registered, the
                // continuation has already resumed and the handlers are released at once;
                // otherwise they are released on cancellation.
                if (cont.isCompleted) {
                    disposer.disposeAll()
                } else {
                    cont.invokeOnCancellation(disposer)
                }
            }
        }

        @JvmStatic
        fun <E> callUndeliveredElement(handler: Function1<E, Unit>, element: E, context: CoroutineContextSpec) {
            undeliveredElementException(handler, element, null)?.let { CoroutineExceptions.handle(context, it) }
        }

        /*
         * Invokes [handler] on [element] and returns [failure], or a failure
         * carrying the exception thrown by the handler.
         */
        @JvmStatic
        fun <E> undeliveredElementException(handler: Function1<E, Unit>, element: E, failure: ProcessFailure?): ProcessFailure? = try {
            handler(element)
            failure
        } catch (ex: Throwable) {
            // A handler exception becomes a new failure when no failure was passed in or the
            // exception is the same throwable as that failure's cause; otherwise it is attached as
            // suppressed to the existing failure.
            if (failure == null || failure.cause === ex)
                ProcessFailure("Exception in undelivered element handler for $element", ex)
            else
                failure.also { SuppressedExceptions.add(it, ex) }
        }

        @JvmStatic
        fun checkEntry(key: Any?, value: Any?) {
            when {
                key == null -> throw NullPointerException("null key in entry: null=$value")
                value == null -> throw NullPointerException("null value in entry: $key=null")
                else -> {}
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String) = require(value >= 0) { "$name cannot be negative but was: $value" }

        @JvmStatic
        suspend fun invokeAllSuspend(list: List<Job>): Any? {
            // Joins the jobs one at a time in list order, so the call returns only after every job
            // has completed.
            list.forEach { it.join() }
            return Unit
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFileText(file: File): String {
            val reader = InputStreamReader(FileInputStream(file), Charsets.UTF_8)
            // use closes the reader even when reading throws.
            return reader.use { it.readText() }
        }

        // Escapes bytes like a C string literal; non-printable bytes become three octal digits.
        @JvmStatic
        fun escapeBytes(bytes: ByteArray): String {
            val builder = StringBuilder(bytes.size)
            for (value in bytes) {
                // Bytes are signed, so 0x80 to 0xFF arrive as negative ints; they match no escape
                // case and take the octal branch.
                val i = value.toInt()
                when (i.toChar()) {
                    '\\' -> builder.append("\\\\")
                    '"' -> builder.append("\\\"")
                    '\'' -> builder.append("\\\'")
                    '\b' -> builder.append("\\b")
                    '\u000c' -> builder.append("\\f")
                    '\n' -> builder.append("\\n")
                    '\r' -> builder.append("\\r")
                    '\t' -> builder.append("\\t")
                    '\u0007' -> builder.append("\\a")
                    '\u000b' -> builder.append("\\v")
                    else -> {
                        if (i < 0x20 || i >= 0x7f) {
                            builder.append('\\')
                            // Takes two, three and three bits: byte 0x01 gives \001, and byte
                            // 0xFF, as int -1, gives \377.
                            builder.append(('0'.toInt() + (i ushr 6 and 3)).toChar())
                            builder.append(('0'.toInt() + (i ushr 3 and 7)).toChar())
                            builder.append(('0'.toInt() + (i and 7)).toChar())
                        } else {
                            builder.append(i.toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun checkPriority(i:Int) {
            // Accepts exactly 100, 102, 104 and 105; any other value throws.
            val i2 = (i != 100) && i != 102 && i != 104;
            if (i2 && i != 105) {
                throw IllegalArgumentException(String.format("priority %d must be a Priority.PRIORITY_* constant", i));
            }
        }

        @JvmStatic
        fun priorityName(i: Int): String? =
            when (i) {
                100 -> "HIGH_ACCURACY";
                102 -> "BALANCED_POWER_ACCURACY"
                104 -> "LOW_POWER"
                105 -> "PASSIVE"
                else ->                     {
                    // Unknown priorities are reported through IllegalArguments.raise, and null is
                    // returned if that call comes back.
                    IllegalArguments.raise();
                    null
                }
            }
    }
}
