/*
 * One callback object serves three interfaces, and context and state mean something different for
 * each method, which casts them to its own types. Each instance therefore has to be built with the
 * pair the called method expects. getScore rates a codec for a track format. attachCompleter sends
 * script bytes to an isolate through a pipe and registers the completer for the result. onComplete
 * either finishes a review request or opens a dialog wrapper activity and waits on its outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class PlayCoreCallback implements FutureAdapter.Resolver, CodecUtil.ScoreProvider, OnCompleteListener {
    public final Object context;
    public final Object state;

    public PlayCoreCallback(Object context, Object state) {
        this.context = context;
        this.state = state;
    }

    @Override
    public int getScore(Object o) {
        Context appContext = (Context) this.context;
        TrackFormat format = (TrackFormat) this.state;
        CodecInfo codecInfo = (CodecInfo) o;
        String mimeType = codecInfo.mimeType;
        // A codec whose MIME type matches neither the track's sample type nor its alternative type
        // scores 0 without probing support. For example, a match that supports the format and is
        // compatible scores 1.
        if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(CodecUtil.getAlternativeMimeType(format))) {
            return 0;
        }
        if (codecInfo.isFormatSupported(appContext, format, false) && codecInfo.isCompatible(format)) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        JsIsolate isolate = (JsIsolate) this.context;
        byte[] code = (byte[]) this.state;
        JsIsolate.ResultCallback callback = isolate.new ResultCallback(completer);
        try {
            Executor executor = isolate.sandbox.connection.executor;
            // createPipe returns the read end at index 0 and the write end at index 1; the bytes
            // go into the write end while the isolate is given the read end.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            ParcelFileDescriptor readSide = pipe[0];
            ParcelFileDescriptor writeSide = pipe[1];
            ParcelFileDescriptor.AutoCloseOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide);
            try {
                // The code bytes and the auto-closing write stream are handed to a task on the
                // connection's executor, so writing runs apart from this call while the read end
                // is passed on below.
                executor.execute(new TaskRunnable(code, 2, stream));
            } catch (RejectedExecutionException e) {
                // If the writer task is rejected, both sides are closed so the pipe isn't left
                // open, then the rejection is rethrown.
                try {
                    stream.close();
                } catch (IOException ignored) {}
                try {
                    readSide.close();
                } catch (IOException ignored) {}
                throw e;
            }
            // The descriptor covers the read end from offset 0 for exactly code.length bytes, and
            // try-with-resources closes it, with the read end, once the call returns.
            try (AssetFileDescriptor codeDescriptor = new AssetFileDescriptor(readSide, 0L, code.length)) {
                try {
                    isolate.isolateStub.evaluateJavascriptWithFd(codeDescriptor, callback);
                    // The completer is recorded under the isolate's lock only after the remote
                    // call has been accepted.
                    synchronized (isolate.lock) {
                        isolate.pendingCompleters.add(completer);
                    }
                } catch (DeadObjectException e) {
                    // A dead remote process fails the future through the completer instead of
                    // throwing from this method.
                    completer.setException(isolate.handleRemoteException(e).toException());
                } catch (RemoteException | RuntimeException e) {
                    // Other remote or runtime failures still go through handleRemoteException and
                    // are then rethrown, with a checked RemoteException wrapped in a
                    // RuntimeException.
                    isolate.handleRemoteException(e);
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
            }
            // Label describing the returned future.
            return "evaluateJavascript Future";
        } catch (IOException e) {
            // A failure to create the pipe or to close the descriptor surfaces as an
            // UncheckedIOException; failures while closing inside the rejection path are ignored.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onComplete(CompletionResult task) {
        PlayServiceClient client = (PlayServiceClient) this.context;
        Activity activity = (BaseActivity) this.state;
        // A failed task is dropped: no activity starts and no listener is attached.
        if (task.isSuccessful()) {
            DialogRequest request = (DialogRequest) task.getResult();
            PendingResult pending;
            // An already-finished request uses a result completed with null, and no activity is
            // started.
            if (request.isDone()) {
                pending = TaskResults.completed(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", request.getConfirmationIntent());
                // The activity's current system UI visibility flags are passed along under
                // window_flags.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                ResultSource source = new ResultSource<>();
                Handler handler = (Handler) client.handler;
                // The receiver is built from the client's handler and the result source, whose
                // result is what the listener below waits on.
                intent.putExtra("result_receiver", new DialogResultReceiver(handler, source));
                activity.startActivity(intent);
                pending = source.result;
            }
            // Both branches attach a ReviewFlowListener to whichever pending result was chosen.
            pending.addCompleteListener(new ReviewFlowListener());
        }
    }
}
