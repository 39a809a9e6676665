/*
 * Returns one of two values chosen by type id: id 0 gives the receiver's label painter, and any
 * other id builds a new WorkTagDao over the receiver.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

public final class ServiceFactory implements Action2 {
    public final Object receiver;
    public final int typeId;

    public ServiceFactory(int i, Object obj) {
        this.typeId = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.typeId) {
            case 0:
                return ((WaveProgressRenderer) this.receiver).labelPainter;
            default:
                // The receiver must match the cast its id selects, or a ClassCastException is
                // thrown.
                return new WorkTagDao((WorkDatabase_Impl) this.receiver);
        }
    }
}
