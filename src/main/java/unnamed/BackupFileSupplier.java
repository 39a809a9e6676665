/*
 * Builds a CoordinatorStore's file by appending fileName straight onto the directory's absolute
 * path, with no separator inserted, and runs CoordinatorStore.ensureExists on it before returning
 * it.
 */
package unnamed;

import java.io.File;

public final class BackupFileSupplier extends qz1 implements kg1 {
    public final CoordinatorStore owner;

    public BackupFileSupplier(CoordinatorStore owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        CoordinatorStore owner = this.owner;
        String name = owner.fileName;
        File file = new File(owner.directory.getAbsolutePath() + name);
        CoordinatorStore.ensureExists(file);
        return file;
    }
}
