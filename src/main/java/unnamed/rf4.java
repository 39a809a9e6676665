/*
 * Work-tag access over an l63 database: b hands a qf4 built from the tag to tl0.b, and c runs a
 * yp3 query for one workSpecId through tl0.b and returns the result as a List.
 */
package unnamed;

import java.util.List;

public final class rf4 implements pf4 {
    public final l63 database;
    public final WorkTagInsertionAdapter insertionAdapter;


    public rf4(l63 database) {
        super();
        this.database = database;
        this.insertionAdapter = new WorkTagInsertionAdapter(25);
    }

    @Override
    public final void b(of4 tag) {
        qf4 callable = new qf4(this, tag);
        tl0.b(this.database, false, true, callable);
    }

    @Override
    public final List<String> c(String workSpecId) {
        workSpecId.getClass();
        yp3 query = new yp3(1, workSpecId);
        return (List) tl0.b(this.database, true, false, query);
    }
}
