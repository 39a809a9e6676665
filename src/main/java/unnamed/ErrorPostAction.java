package unnamed;

import android.view.View;

import com.prilanix.batterymeter.views.statrow.StatRowHost;

public final class ErrorPostAction implements Function1 {
    public final StatRowHost view;

    public ErrorPostAction(StatRowHost statRowHost) {
        this.view = statRowHost;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        int flags = StatRowHost.defaultFlags;
        th.getClass();
        View host = this.view;
        host.post(new ViewTask(host, 1, th));
        return Unit.INSTANCE;
    }
}
