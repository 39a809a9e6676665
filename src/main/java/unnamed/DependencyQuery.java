/*
 * Returns the ids of work specs that list the given id as a prerequisite in the dependency table.
 * invoke expects a DbConnection, binds workSpecId to the single placeholder, and collects column 0
 * of each row in step order. The statement is closed in finally, whether reading succeeds or
 * throws.
 */
package unnamed;

import java.util.ArrayList;

public final class DependencyQuery implements mg1 {
    public final String workSpecId;

    public DependencyQuery(String str) {
        this.workSpecId = str;
    }

    @Override // unnamed.mg1
    public final Object invoke(Object o) {
        try {
            DbConnection connection = (DbConnection) o;
            DbStatement statement = connection.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
            try {
                statement.bindText(1, this.workSpecId);
                ArrayList<String> arrayList = new ArrayList<>();
                while (statement.step()) {
                    arrayList.add(statement.getText(0));
                }
                return arrayList;
            } finally {
                statement.close();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or unchecked, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
