/*
 * Takes a Throwable, rejects null, posts a ViewTask carrying it to the StatRowHost view and
 * returns Unit. The task then runs on the view's UI thread rather than the caller's.
 */
package unnamed;

import android.view.View;

import com.prilanix.batterymeter.views.statrow.StatRowHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorPostAction implements Function1<Object, Object> {
    public final StatRowHost view;

    public ErrorPostAction(StatRowHost statRowHost) {
        this.view = statRowHost;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        th.getClass();
        View host = this.view;
        host.post(new ViewTask(host, 1, th));
        return Unit.INSTANCE;
    }
}
