package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base class of atoms identified by a 4-character type tag.
 *
 * @see ContainerAtom the atom variant that holds child atoms
 * @see LeafAtom the atom variant that holds raw data
 */
public abstract class Atom {
    public static final class ContainerAtom extends Atom {
        public final long offset;
        public final ArrayList<LeafAtom> leaves;
        public final ArrayList<ContainerAtom> containers;

        public ContainerAtom(int type, long offset) {
            super(type);
            this.offset = offset;
            this.leaves = new ArrayList<>();
            this.containers = new ArrayList<>();
        }

        /**
         * Look up a child leaf atom by its type tag.
         *
         * @param type the 4-character type tag to search for
         * @return the matching leaf atom, or null if not found
         */
        public final LeafAtom findLeaf(int type) {
            ArrayList<LeafAtom> leaves = this.leaves;
            int count = leaves.size();
            for (int i = 0; i < count; i++) {
                LeafAtom atom = leaves.get(i);
                if (atom.type == type) {
                    return atom;
                }
            }
            return null;
        }

        /**
         * Look up a child container atom by its type tag.
         *
         * @param type the 4-character type tag to search for
         * @return the matching container atom, or null if not found
         */
        public final ContainerAtom findContainer(int type) {
            ArrayList<ContainerAtom> containers = this.containers;
            int count = containers.size();
            for (int i = 0; i < count; i++) {
                ContainerAtom atom = containers.get(i);
                if (atom.type == type) {
                    return atom;
                }
            }
            return null;
        }

        @Override
        public final String toString() {
            return typeToString(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
        }
    }

    public static final class LeafAtom extends Atom {
        public final AtomData data;

        public LeafAtom(int type, AtomData data) {
            super(type);
            this.data = data;
        }
    }

    public final int type;

    /**
     * Create an atom with the given type tag.
     *
     * @param type the 4-character type tag encoded as an integer
     */
    public Atom(int type) {
        this.type = type;
    }

    /**
     * Convert a 4-character type tag (encoded as an integer) to its string form.
     *
     * e.g., `0x6d6f6f76` → "moov"
     *
     * @param type the type tag encoded as a 32-bit integer
     * @return the 4-character string representation
     */
    public static String typeToString(int type) {
        return "" + ((char) ((type >> 24) & 255)) + ((char) ((type >> 16) & 255)) + ((char) ((type >> 8) & 255)) + ((char) (type & 255));
    }

    @Override
    public String toString() {
        return typeToString(this.type);
    }
}
