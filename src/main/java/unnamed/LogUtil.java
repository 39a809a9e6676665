/*
 * Static helpers for several jobs: log writing, byte escaping, JSON token classification, a slider
 * snap calculation, coroutine scope and exception handling, task scheduling and future creation.
 * Every log method holds logLock and passes its message through formatWithThrowable, which appends
 * an indented stack trace or a short no-network note when a throwable is given. The two escape
 * methods turn bytes into text using C-style and octal escapes. tokenClassOf reads a byte class
 * per character from a table, and describeToken turns byte token codes into readable names for
 * messages. An instance also serves as a ValueSupplier that reads a flag value.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class LogUtil implements ValueSupplier {
    /**
     * Null until snapToStep first runs; snapToStep then creates it and reuses it on later calls.
     */
    public static DecimalFormat decimalFormat;
    /**
     * Held by every log method and again inside formatWithThrowable; Java monitors are reentrant,
     * so taking it a second time on the same thread does not block.
     */
    public static final Object logLock = new Object();
    /**
     * Makes the look-up-then-add in getViewModelScope one step for all callers of that method, so
     * each internals object ends up with a single scope.
     */
    public static final IdentifiedLock scopeLock = new IdentifiedLock(9);
    public static final SharedState sharedState = new SharedState();
    /**
     * Two separate instances; supply reads only static state, so both return the same flag value.
     */
    public static final LogUtil primary = new LogUtil();
    public static final LogUtil secondary = new LogUtil();

    /**
     * Walks the cause chain of e. If any link is an UnknownHostException, a short no-network note
     * replaces the trace. The text is appended after a newline, with every line indented two
     * spaces and a trailing newline. With e null or an empty trace, s is returned unchanged.
     * Example: s "fail" and trace "A\n\tat B" give "fail\n  A\n      at B\n".
     */
    public static String formatWithThrowable(String s, Throwable e) {
        String s1;
        if (e != null) {
            Object lock;
            lock = LogUtil.logLock;
            synchronized (lock) {
                Throwable e1 = e;
                while (true) {
                    if (e1 == null) {
                        // Reached only when no cause is an UnknownHostException; it uses the full
                        // trace of the outer throwable e, not of a cause, with tabs turned into
                        // four spaces.
                        s1 = Log.getStackTraceString(e).trim().replace("\t", "    ");
                        break;
                    }
                    if (e1 instanceof UnknownHostException) {
                        s1 = "UnknownHostException (no network)";
                        break;
                    }
                    e1 = e1.getCause();
                }
            }
        } else {
            s1 = null;
        }
        return !TextUtils.isEmpty(s1)
                ? new StringBuilder(s).append("\n  ").append(s1.replace("\n", "\n  ")).append('\n').toString() : s;
    }

    // Snaps the touch position to the nearest step and returns it relative to the tick's index
    public static float snapToStep(TickView tick, float f, float f2) {
        // The separator is pinned to '.' so Float.parseFloat can read the output under any default
        // locale; "#.##" keeps at most two decimals.
        NumberFormat format = LogUtil.decimalFormat;
        if (format == null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            symbols.setDecimalSeparator('.');
            format = LogUtil.decimalFormat = new DecimalFormat("#.##", symbols);
        }
        // Takes the fraction of the view's width at x position f2, rounds it to two decimals and
        // snaps it to the nearest multiple of step f. Example: left 100, width 200, f2 150 and f
        // 0.25 give 0.25.
        float f3 = Math.round(Float.parseFloat(format.format((f2 - tick.getLeft()) / tick.getWidth())) / f) * f;
        // The view's tag must be an Integer, or the cast throws ClassCastException. The result is
        // the tag minus the remaining fraction: tag 3 with 0.25 gives 2.25, and a snap to 1.0
        // returns the tag itself.
        return Float.parseFloat(format.format(((Integer) tick.getTag()).intValue() - (1.0F - f3)));
    }

    /**
     * Characters below '~' index the table directly; '~' and every higher char get class 0.
     */
    public static final byte tokenClassOf(char c) {
        if (c < '~') {
            return JsonCharTable.tokenClasses[c];
        }
        return 0;
    }

    /**
     * Passes a null throwable, so the message is logged unchanged at debug level while logLock is
     * held.
     */
    public static void logDebug(String s, String s1) {
        synchronized (logLock) {
            Log.d(s, formatWithThrowable(s1, null));
            return;
        }
    }

    public static void logError(String s, String s1) {
        synchronized (logLock) {
            Log.e(s, formatWithThrowable(s1, null));
            return;
        }
    }

    /**
     * Like logError, but e's trace or the no-network note is appended through formatWithThrowable.
     */
    public static void logErrorWithThrowable(String s, String s1, Throwable e) {
        synchronized (logLock) {
            Log.e(s, formatWithThrowable(s1, e));
            return;
        }
    }

    // Escapes the bytes as a quoted string literal, using octal escapes for non-printable bytes
    public static String escapeBytes(ByteSequence bytes) {
        // The capacity is only a starting size; escaped bytes take two to four chars each, so the
        // builder may grow.
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            // 34, 39 and 92 are the ASCII double quote, single quote and backslash, and each gets
            // a backslash in front.
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                {
                                    builder.append("\\a");
                                    break;
                                }
                            case 8:
                                {
                                    builder.append("\\b");
                                    break;
                                }
                            case 9:
                                {
                                    builder.append("\\t");
                                    break;
                                }
                            case 10:
                                {
                                    builder.append("\\n");
                                    break;
                                }
                            case 11:
                                {
                                    builder.append("\\v");
                                    break;
                                }
                            case 12:
                                {
                                    builder.append("\\f");
                                    break;
                                }
                            case 13:
                                {
                                    builder.append("\\r");
                                    break;
                                }
                            default:
                                {
                                    // Printable ASCII from 32 to 126 is copied as is.
                                    if (b >= 32 && b <= 126) {
                                        builder.append((char) b);
                                        break;
                                    }
                                    // Any other byte becomes a backslash and three octal digits of
                                    // its unsigned value. The masks after each shift drop the sign
                                    // extension of negative bytes, so -56 (200) gives \310 and -1
                                    // gives \377.
                                    builder.append('\\');
                                    builder.append((char) ((b >>> 6 & 3) + 48));
                                    builder.append((char) ((b >>> 3 & 7) + 48));
                                    builder.append((char) ((b & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the scope stored on internals under the fixed key. On the first call it creates and
     * stores one, so later calls share it. A new scope pairs a supervisor job with
     * MainDispatcherHolder's immediate dispatcher, or with the empty context when that lookup
     * throws.
     */
    public static final ScopeCloseable getViewModelScope(ViewModelInternals internals) {
        ScopeCloseable scope;
        synchronized (scopeLock) {
            scope = (ScopeCloseable) internals.getCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY");
            if (scope == null) {
                CoroutineContextElement context = EmptyContext.instance;
                try {
                    BackgroundDispatcher dispatcher = DispatcherHolder.defaultDispatcher;
                    context = MainDispatcherHolder.dispatcher.getImmediateDispatcher();
                } catch (MissingImplementationError | IllegalStateException e) {}
                scope = new ScopeCloseable(context.plus(CoroutineUtils.newSupervisorJob()));
                internals.addCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope);
            }
        }
        return scope;
    }

    /**
     * Offers e to each handler in PlatformExceptionHandlers.handlers, then always to the current
     * thread's uncaught-exception handler. A handler that throws does not stop the loop. Its
     * exception is wrapped in a RuntimeException with e added as suppressed, or e itself is used
     * if the handler rethrew e, and this goes to the uncaught handler at once.
     */
    public static final void handleCoroutineException(CoroutineContextElement context, Throwable e) {
        for (CoroutineExceptionHandlerService handler : PlatformExceptionHandlers.handlers) {
            try {
                handler.handleException(context, e);
            } catch (Throwable e1) {
                Throwable e2;
                if (e == e1) {
                    e2 = e;
                } else {
                    e2 = new RuntimeException("Exception while trying to handle coroutine exception", e1);
                    CoroutineUtils.addSuppressedSafely(e2, e);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, e2);
            }
        }
        // Attaches the coroutine context as a suppressed diagnostic, so the final report carries
        // it; a failure while attaching is ignored, so e is still reported.
        try {
            CoroutineUtils.addSuppressedSafely(e, new ContextDiagnosticException(context));
        } catch (Throwable e1) {}
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }

    public static void logInfo(String s, String s1) {
        synchronized (logLock) {
            Log.i(s, formatWithThrowable(s1, null));
            return;
        }
    }

    // Takes the hint from the nearest enclosing hint provider when the editor has none
    public static void fillHintText(EditorInfo info, InputConnection connection, TextView view) {
        // Nothing changes when there is no connection or the editor already has a hint.
        if (connection != null && info.hintText == null) {
            // Climbs the ancestors while they are Views and stops at the first HintProvider; if
            // none is found, the hint stays null.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof HintProvider) {
                    info.hintText = ((HintProvider) parent).getHint();
                    return;
                }
            }
        }
    }

    /**
     * Wraps l in a LongKey and pairs it with the standard key kind, the default context and the
     * default policy. It then enqueues a new entry on queue, passing false as the second argument.
     * block must be a SuspendingBlock, or the cast throws ClassCastException before anything is
     * enqueued.
     */
    public static final void scheduleTask(TaskQueue queue, long l, UnaryFunction block) {
        LongKey key = new LongKey(l);
        KeyKind kind = KeyKind.standard;
        ArityChecks.check(3, kind);
        TaskContext context = TaskDefaults.context;
        SuspendingBlock suspendingBlock = (SuspendingBlock) block;
        TaskDefaults.Policy policy = TaskDefaults.Policy.instance;
        TaskQueue.Entry entry = queue.new Entry(key, kind, policy, context, suspendingBlock, null);
        int version = TaskQueue.version;
        queue.enqueue(entry, false);
    }

    /**
     * Codes not listed here, such as 0 and 3, fall through to "valid token".
     */
    public static final String describeToken(byte b) {
        if (b == 1) {
            return "quotation mark '\"'";
        }
        if (b == 2) {
            return "string escape sequence '\\'";
        }
        if (b == 4) {
            return "comma ','";
        }
        if (b == 5) {
            return "colon ':'";
        }
        if (b == 6) {
            return "start of the object '{'";
        }
        if (b == 7) {
            return "end of the object '}'";
        }
        if (b == 8) {
            return "start of the array '['";
        }
        if (b == 9) {
            return "end of the array ']'";
        }
        if (b == 10) {
            return "end of the input";
        }
        if (b == 127) {
            return "invalid token";
        }
        return "valid token";
    }

    /**
     * Warning-level form of logError, with no throwable appended.
     */
    public static void logWarning(String s, String s1) {
        synchronized (logLock) {
            Log.w(s, formatWithThrowable(s1, null));
            return;
        }
    }

    public static void logWarningWithThrowable(String s, String s1, Throwable e) {
        synchronized (logLock) {
            Log.w(s, formatWithThrowable(s1, e));
            return;
        }
    }

    /**
     * Uses the same escaping as escapeBytes, but on a plain array. Quotes and backslash get a
     * backslash, 7 to 13 get letter escapes, printable ASCII is copied, and every other byte
     * becomes three octal digits. An empty array gives an empty string.
     */
    public static String escapeByteArray(byte[] bs) {
        StringBuilder builder = new StringBuilder(bs.length);
        for (int i = 0; i < bs.length; i++) {
            byte b = bs[i];
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                {
                                    builder.append("\\a");
                                    break;
                                }
                            case 8:
                                {
                                    builder.append("\\b");
                                    break;
                                }
                            case 9:
                                {
                                    builder.append("\\t");
                                    break;
                                }
                            case 10:
                                {
                                    builder.append("\\n");
                                    break;
                                }
                            case 11:
                                {
                                    builder.append("\\v");
                                    break;
                                }
                            case 12:
                                {
                                    builder.append("\\f");
                                    break;
                                }
                            case 13:
                                {
                                    builder.append("\\r");
                                    break;
                                }
                            default:
                                {
                                    if (b >= 32 && b <= 126) {
                                        builder.append((char) b);
                                        break;
                                    }
                                    builder.append('\\');
                                    builder.append((char) ((b >>> 6 & 3) + 48));
                                    builder.append((char) ((b >>> 3 & 7) + 48));
                                    builder.append((char) ((b & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }

    /**
     * Links a new completer and future to each other and hands the completer to resolver. The
     * completer's tag holds the resolver's class until attachCompleter returns, then holds
     * whatever it returned. The future is returned in every case, and exceptions from
     * attachCompleter never propagate.
     */
    public static CompleterFuture getFuture(CompleterResolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = resolver.getClass();
        try {
            completer.tag = resolver.attachCompleter(completer);
            return future;
        } catch (Exception e) {
            FailureValue failure = new FailureValue(e);
            FutureStateUpdater updater = AbstractResolvableFuture.stateUpdater;
            ResolvableFuture delegate = future.delegate;
            // The failure is stored only if the delegate still holds no value, so a result the
            // resolver set before throwing is kept; complete runs only when the swap succeeds.
            if (updater.casValue(delegate, null, failure)) {
                AbstractResolvableFuture.complete(delegate);
            }
            return future;
        }
    }

    // True unless the byte is a UTF-8 continuation byte
    public static boolean isNotContinuationByte(byte b) {
        // Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so only values above
        // -65 pass: 0xBF (-65) gives false, while 0xC0 (-64) and all ASCII give true.
        return b > -65;
    }

    /**
     * Reads the value from FlagSource.supplier on each call; nothing is cached in this class.
     */
    @Override
    public Object supply() {
        List defaults = FlagDefaults.defaults;
        return FlagSource.supplier.get().getValue();
    }
}
