/*
 * A Callable that wraps its single ResourceRequest in an unmodifiable one-element list and loads
 * it synchronously through RequestWorker.loadSync, using the stored name, context and mode.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ListResultTask implements Callable {

    public final String name;
    public final Context context;
    public final ResourceRequest item;
    public final int mode;

    public ListResultTask(String name, Context context, ResourceRequest item, int mode) {
        this.name = name;
        this.context = context;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        Object[] items = {item};
        ArrayList list = new ArrayList<>(1);
        Object first = items[0];
        // A null item fails here with a NullPointerException before the worker is called.
        Objects.requireNonNull(first);
        list.add(first);
        List requests = Collections.unmodifiableList(list);
        return RequestWorker.loadSync(name, context, requests, mode);
    }
}
