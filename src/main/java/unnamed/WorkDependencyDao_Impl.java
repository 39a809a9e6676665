/*
 * Runs dependency work on the l63 database through tl0.b. c wraps one insert in a DaoTask and
 * passes false, true. a, b and d build a task keyed by a string, pass true, false, and return
 * either a list of strings or a boolean.
 */
package unnamed;

import java.util.List;

public final class WorkDependencyDao_Impl implements yt0 {
    public final l63 database;
    public final DependencyInsertionAdapter insertionAdapter;

    @Override
    public final void c(ut0 dependency) {
        tl0.b(this.database, false, true, new DaoTask(this, 1, dependency));
    }

    @Override
    public final List<String> a(String str) {
        // Null check: a null argument throws NullPointerException before any query runs.
        str.getClass();
        DependencyQuery dependencyQuery = new DependencyQuery(str);
        return (List) tl0.b(this.database, true, false, dependencyQuery);
    }

    @Override
    public final boolean b(String str) {
        str.getClass();
        CallbackTask callbackTask = new CallbackTask(1, str);
        return ((Boolean) tl0.b(this.database, true, false, callbackTask)).booleanValue();
    }

    @Override
    public final boolean d(String str) {
        str.getClass();
        DispatchingFunction2 dispatchingFunction2 = new DispatchingFunction2(0, str);
        return ((Boolean) tl0.b(this.database, true, false, dispatchingFunction2)).booleanValue();
    }

    public WorkDependencyDao_Impl(l63 database) {
        this.database = database;
        // The adapter is built with type 25. c does not call it directly; it passes this DAO to
        // the DaoTask.
        this.insertionAdapter = new DependencyInsertionAdapter(25);
    }
}
