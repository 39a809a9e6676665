/*
 * Lays child column schemas end to end, so each child gets a primary and a secondary offset equal
 * to the sizes of the children before it, and the composite's sizes are the totals. Each child's
 * key is mapped to that child's position for lookup. The list constructor splits ColumnSpec
 * entries into parallel schema and key arrays before the main constructor runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class CompositeSchema extends AbstractLayout {
    public final ColumnSchema[] children;
    public final int[] secondaryOffsets;
    public final int[] primaryOffsets;
    public final Object[] keys;
    public final HashMap<Object, Integer> keyIndex;
    public final int valueSize;
    public final int secondarySize;

    public CompositeSchema(ColumnSchema[] columnSchemaArr, Object[] objArr, Schema schema) {
        super(schema);
        int length = columnSchemaArr.length;
        this.children = columnSchemaArr;
        this.secondaryOffsets = new int[length];
        this.primaryOffsets = new int[length];
        this.keys = objArr;
        this.keyIndex = new HashMap<>();
        int primaryOffset = 0;
        int secondaryOffset = 0;
        int position = 0;
        // Offsets are running sums: primary sizes 4, 8 and 2 give primaryOffsets 0, 4 and 12 and a
        // valueSize of 14.
        for (ColumnSchema columnSchema : columnSchemaArr) {
            this.children[position] = columnSchema;
            this.primaryOffsets[position] = primaryOffset;
            this.secondaryOffsets[position] = secondaryOffset;
            primaryOffset += columnSchema.getPrimarySize();
            secondaryOffset += this.children[position].getSecondarySize();
            // keys must be at least as long as the schema array; a duplicate key keeps the later
            // position.
            this.keyIndex.put(objArr[position], position);
            position++;
        }
        this.valueSize = primaryOffset;
        this.secondarySize = secondaryOffset;
    }

    @Override // unnamed.AbstractLayout
    public final int getSecondarySize() {
        return this.secondarySize;
    }

    @Override // unnamed.AbstractLayout
    public final int getPrimarySize() {
        return this.valueSize;
    }

    public CompositeSchema(ArrayList list, Schema schema) {
        this(schemasOf(list), keysOf(list), schema);
    }

    private static ColumnSchema[] schemasOf(ArrayList list) {
        ColumnSchema[] schemas = new ColumnSchema[list.size()];
        int size = list.size();
        for (int position = 0; position < size; position++) {
            // Every element must be a ColumnSpec, or the cast throws ClassCastException.
            schemas[position] = ((ColumnSpec) list.get(position)).getSchema();
        }
        return schemas;
    }

    private static Object[] keysOf(ArrayList list) {
        Object[] keys = new Object[list.size()];
        int size = list.size();
        for (int position = 0; position < size; position++) {
            keys[position] = ((ColumnSpec) list.get(position)).getKey();
        }
        return keys;
    }
}
