/*
 * Exception listing the required fields that were absent for a serial type, with a message built
 * from the serial name and the field list.
 */
package unnamed;

import java.util.ArrayList;

public final class MissingFieldException extends ParseArgumentException {
    public final ArrayList missingFields;

    public MissingFieldException(String str, ArrayList arrayList) {
        super(MissingFieldException.generateMessage(str, arrayList), null);
        this.missingFields = arrayList;
    }

    /**
     * Keeps a caller-given message and passes the other MissingFieldException on to the
     * superclass.
     */
    public MissingFieldException(ArrayList arrayList, String string, MissingFieldException missingFieldException) {
        super(string, missingFieldException);
        this.missingFields = arrayList;
    }

    private static String generateMessage(String str, ArrayList collection) {
        // Exactly one field gives a singular message naming it. Any other count, zero included,
        // prints the list's toString, as in Fields [a, b] are required.
        if (collection.size() == 1) {
            return "Field '" + (String) collection.get(0) + "' is required for type with serial name '" + str + "', but it was missing";
        }
        return "Fields " + collection + " are required for type with serial name '" + str + "', but they were missing";
    }
}
