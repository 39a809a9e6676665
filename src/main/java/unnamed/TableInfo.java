package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, AbstractSet<ForeignKey> foreignKeys, AbstractSet<Index> indices) {
        // Null foreignKeys throws NullPointerException; indices may be null.
        foreignKeys.getClass();
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    @Override
    public final boolean equals(Object obj) {
        Set<Index> otherIndices;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableInfo)) {
            return false;
        }
        TableInfo tableInfo = (TableInfo) obj;
        if (!this.name.equals(tableInfo.name) || !this.columns.equals(tableInfo.columns) || !this.foreignKeys.equals(tableInfo.foreignKeys)) {
            return false;
        }
        Set<Index> ownIndices = this.indices;
        // When either side's indices is null the sets are not compared, so an unknown set matches
        // any set.
        if (ownIndices != null && (otherIndices = tableInfo.indices) != null) {
            return ownIndices.equals(otherIndices);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // indices stay out of the hash, which keeps hashes equal in the cases where equals skips a
        // null index set.
        return this.foreignKeys.hashCode() + ((this.columns.hashCode() + (this.name.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("\n            |TableInfo {\n            |    name = '");
        sb.append(this.name);
        sb.append("',\n            |    columns = {");
        // Columns are sorted with a comparator first, so the text does not depend on the map's
        // iteration order.
        sb.append(TableInfoText.formatBlock((Collection) IterableSorting.sortWith(this.columns.values(), new ColumnNameMapper(0))));
        sb.append("\n            |    foreignKeys = {");
        sb.append(TableInfoText.formatBlock(this.foreignKeys));
        sb.append("\n            |    indices = {");
        Set<Index> set = this.indices;
        // A null index set prints as an empty block.
        sb.append(TableInfoText.formatBlock((Collection) (set != null ? IterableSorting.sortWith(set, new DescriptorComparator<>()) : EmptyListHolder.INSTANCE)));
        sb.append("");
        return TrimIndentUtil.trimMargin(sb.toString());
    }

    /**
     * Describes one column; affinity is derived from the declared type text, and createdFrom
     * decides how default values compare in equals, with Reader always using 2.
     */
    public static final class Column {
        public final int affinity;
        public final int createdFrom;
        public final String defaultValue;
        public final String name;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String type;

        public Column(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
            name.getClass();
            type.getClass();
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps upper-casing independent of the device locale, so a type such as
            // "int" always becomes "INT".
            String upperCase = type.toUpperCase(locale);
            upperCase.getClass();
            // Checks run in a fixed order and the first match wins: "BIGINT" gives 3,
            // "VARCHAR(20)" gives 2 through CHAR, "BLOB" gives 5, "DOUBLE PRECISION" gives 4, and
            // a type matching none, such as "NUMERIC", gives 1. Because INT is tested first,
            // "POINT" also gives 3.
            this.affinity = StringsUtil.contains(upperCase, "INT", false) ? 3 : (StringsUtil.contains(upperCase, "CHAR", false) || StringsUtil.contains(upperCase, "CLOB", false) || StringsUtil.contains(upperCase, "TEXT", false)) ? 2 : StringsUtil.contains(upperCase, "BLOB", false) ? 5 : (StringsUtil.contains(upperCase, "REAL", false) || StringsUtil.contains(upperCase, "FLOA", false) || StringsUtil.contains(upperCase, "DOUB", false)) ? 4 : 1;
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Column) {
                    Column column = (Column) obj;
                    // Primary keys compare only by whether the position is positive, so positions
                    // 1 and 2 match.
                    if (this.primaryKeyPosition > 0 == (column.primaryKeyPosition > 0) && Equality.areEqual(this.name, column.name) && this.notNull == column.notNull) {
                        int otherCreatedFrom = column.createdFrom;
                        int createdFrom = this.createdFrom;
                        String defaultValue = this.defaultValue;
                        // When this side's createdFrom is 1, the other's is 2 and this side has a
                        // default, both defaults must match under defaultValuesMatch; the next
                        // check applies the same rule with the sides swapped.
                        if (createdFrom != 1 || otherCreatedFrom != 2 || defaultValue == null || TableInfoText.defaultValuesMatch(defaultValue, column.defaultValue)) {
                            if (createdFrom != 2 || otherCreatedFrom != 1 || column.defaultValue == null || TableInfoText.defaultValuesMatch(column.defaultValue, defaultValue)) {
                                // When both sides share the same nonzero createdFrom, defaults
                                // must match or both be null; a createdFrom of 0 on this side
                                // skips this check.
                                if (createdFrom == 0 || createdFrom != otherCreatedFrom || (defaultValue != null ? TableInfoText.defaultValuesMatch(defaultValue, column.defaultValue) : column.defaultValue == null)) {
                                    // The type text itself is not compared: "INTEGER" and "BIGINT"
                                    // both give affinity 3 and so pass here.
                                    if (this.affinity == column.affinity) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return ((this.name.hashCode() * 31 + this.affinity) * 31 + (this.notNull ? 1231 : 1237)) * 31 + this.primaryKeyPosition;
        }

        @Override // java.lang.Object
        public final String toString() {
            StringBuilder sb = new StringBuilder("\n            |Column {\n            |   name = '");
            sb.append(this.name);
            sb.append("',\n            |   type = '");
            sb.append(this.type);
            sb.append("',\n            |   affinity = '");
            sb.append(this.affinity);
            sb.append("',\n            |   notNull = '");
            sb.append(this.notNull);
            sb.append("',\n            |   primaryKeyPosition = '");
            sb.append(this.primaryKeyPosition);
            sb.append("',\n            |   defaultValue = '");
            String str = this.defaultValue;
            // A null default prints as "undefined".
            if (str == null) {
                str = "undefined";
            }
            sb.append(str);
            sb.append("");
            return TrimIndentUtil.trimIndent(TrimIndentUtil.trimMargin(sb.toString()));
        }
    }

    public static final class Reader {
        public static TableInfo read(DbConnection connection, String tableName) {
            Map<String, Column> columns;
            DbStatement columnStatement = connection.prepare("PRAGMA table_info(`" + tableName + "`)");
            try {
                // A table with no rows from table_info, such as one that does not exist, gets an
                // empty column map.
                if (!columnStatement.step()) {
                    columns = EmptyMapHolder.INSTANCE;
                } else {
                    int nameIndex = StatementColumns.indexOf(columnStatement, "name");
                    int typeIndex = StatementColumns.indexOf(columnStatement, "type");
                    int notNullIndex = StatementColumns.indexOf(columnStatement, "notnull");
                    int primaryKeyIndex = StatementColumns.indexOf(columnStatement, "");
                    int defaultValueIndex = StatementColumns.indexOf(columnStatement, "");
                    MapCollector builder = new MapCollector<>();
                    do {
                        String columnName = columnStatement.getText(nameIndex);
                        String type = columnStatement.getText(typeIndex);
                        // Any nonzero notnull value counts as true.
                        boolean notNull = columnStatement.getLong(notNullIndex) != 0L;
                        int primaryKeyPosition = (int) columnStatement.getLong(primaryKeyIndex);
                        String defaultValue = columnStatement.isNull(defaultValueIndex) ? null : columnStatement.getText(defaultValueIndex);
                        // Columns read here carry createdFrom 2, so in Column.equals they meet the
                        // 1-against-2 default rule when compared with a column whose createdFrom
                        // is 1.
                        builder.put(columnName, new Column(primaryKeyPosition, 2, columnName, type, defaultValue, notNull));
                    } while (columnStatement.step());
                    columns = builder.build();
                }
            } catch (Throwable th) {
                // Each statement is closed through CloseUtil.closeFinally on both the normal and
                // the failing path, with the failure passed along and then rethrown.
                CloseUtil.closeFinally(columnStatement, th);
                throw th;
            }
            CloseUtil.closeFinally(columnStatement, null);

            DbStatement foreignKeyStatement = connection.prepare("PRAGMA foreign_key_list(`" + tableName + "`)");
            SetCollector foreignKeys;
            try {
                int idIndex = StatementColumns.indexOf(foreignKeyStatement, "");
                int seqIndex = StatementColumns.indexOf(foreignKeyStatement, "seq");
                int tableIndex = StatementColumns.indexOf(foreignKeyStatement, "table");
                int onDeleteIndex = StatementColumns.indexOf(foreignKeyStatement, "on_delete");
                int onUpdateIndex = StatementColumns.indexOf(foreignKeyStatement, "on_update");
                // readForeignKeyColumns is given this same statement, and reset rewinds it so the
                // loop below reads every row from the start.
                List<ForeignKeyColumn> foreignKeyColumns = SchemaReader.readForeignKeyColumns(foreignKeyStatement);
                foreignKeyStatement.reset();
                SetCollector builder = new SetCollector<>();
                while (foreignKeyStatement.step()) {
                    // Only the first row of each foreign key starts a new entry.
                    if (foreignKeyStatement.getLong(seqIndex) != 0L) {
                        continue;
                    }
                    int id = (int) foreignKeyStatement.getLong(idIndex);
                    ArrayList<String> fromColumns = new ArrayList<>();
                    ArrayList<String> toColumns = new ArrayList<>();
                    ArrayList<ForeignKeyColumn> matching = new ArrayList<>();
                    // Column pairs are gathered by matching id, in the order readForeignKeyColumns
                    // returned them: for two entries with id 0, the row with seq 0 yields one
                    // ForeignKey listing both from names and both to names.
                    for (ForeignKeyColumn column : foreignKeyColumns) {
                        if (column.id == id) {
                            matching.add(column);
                        }
                    }
                    for (ForeignKeyColumn column : matching) {
                        fromColumns.add(column.from);
                        toColumns.add(column.to);
                    }
                    builder.add(new ForeignKey(foreignKeyStatement.getText(tableIndex), foreignKeyStatement.getText(onDeleteIndex), foreignKeyStatement.getText(onUpdateIndex), fromColumns, toColumns));
                }
                foreignKeys = SetCollectors.build(builder);
            } catch (Throwable th) {
                CloseUtil.closeFinally(foreignKeyStatement, th);
                throw th;
            }
            CloseUtil.closeFinally(foreignKeyStatement, null);

            DbStatement indexStatement = connection.prepare("PRAGMA index_list(`" + tableName + "`)");
            SetCollector indices;
            try {
                int nameIndex = StatementColumns.indexOf(indexStatement, "name");
                int originIndex = StatementColumns.indexOf(indexStatement, "origin");
                int uniqueIndex = StatementColumns.indexOf(indexStatement, "unique");
                // If the result lacks any of the name, origin or unique columns, indices become
                // null, meaning unknown.
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    indices = null;
                } else {
                    SetCollector builder = new SetCollector<>();
                    boolean complete = true;
                    while (indexStatement.step()) {
                        // Rows whose origin does not equal the tested literal are skipped without
                        // reading an index.
                        if (!"".equals(indexStatement.getText(originIndex))) {
                            continue;
                        }
                        // unique is true only for a value of exactly 1.
                        Index index = SchemaReader.readIndex(connection, indexStatement.getText(nameIndex), indexStatement.getLong(uniqueIndex) == 1L);
                        // An index that cannot be read leaves the indices unknown.
                        if (index == null) {
                            complete = false;
                            break;
                        }
                        builder.add(index);
                    }
                    // One unreadable index makes the whole set null rather than partial, so equals
                    // will not compare indices for this table.
                    indices = complete ? SetCollectors.build(builder) : null;
                }
            } catch (Throwable th) {
                CloseUtil.closeFinally(indexStatement, th);
                throw th;
            }
            CloseUtil.closeFinally(indexStatement, null);
            return new TableInfo(tableName, columns, foreignKeys, indices);
        }
    }

    /**
     * Describes one foreign key: the referenced table, its delete and update actions, and the
     * local and referenced column names in pair order.
     */
    public static final class ForeignKey {
        public final List<String> columnNames;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> referenceColumnNames;
        public final String referenceTable;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            // A null table or action throws NullPointerException; the name lists are not checked.
            referenceTable.getClass();
            onDelete.getClass();
            onUpdate.getClass();
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ForeignKey)) {
                return false;
            }
            ForeignKey foreignKey = (ForeignKey) obj;
            // Column lists compare in order, so the same pairs listed in another order are not
            // equal.
            if (!Equality.areEqual(this.referenceTable, foreignKey.referenceTable) || !Equality.areEqual(this.onDelete, foreignKey.onDelete) || !Equality.areEqual(this.onUpdate, foreignKey.onUpdate) || !this.columnNames.equals(foreignKey.columnNames)) {
                return false;
            }
            return this.referenceColumnNames.equals(foreignKey.referenceColumnNames);
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // Combines the same five fields that equals compares, so equal keys hash alike.
            return this.referenceColumnNames.hashCode() + ((this.columnNames.hashCode() + HashUtil.addHash(HashUtil.addHash(this.referenceTable.hashCode() * 31, this.onDelete, 31), this.onUpdate, 31)) * 31);
        }

        @Override // java.lang.Object
        public final String toString() {
            StringBuilder sb = new StringBuilder("\n            |ForeignKey {\n            |   referenceTable = '");
            sb.append(this.referenceTable);
            sb.append("',\n            |   onDelete = '");
            sb.append(this.onDelete);
            sb.append("',\n            |   onUpdate = '");
            sb.append(this.onUpdate);
            sb.append("',\n            |   columnNames = {");
            // Names are sorted for display only; equals still uses the stored order.
            sb.append(TableInfoText.formatInnerBlock((Collection) IterableSorting.sort(this.columnNames)));
            sb.append("\n            |   referenceColumnNames = {");
            sb.append(TableInfoText.formatEndBlock((Collection) IterableSorting.sort(this.referenceColumnNames)));
            sb.append("");
            return TrimIndentUtil.trimIndent(TrimIndentUtil.trimMargin(sb.toString()));
        }
    }

    /**
     * Describes one index by name, uniqueness, column list and per-column sort orders.
     */
    public static final class Index {
        public final List<String> columns;
        public final boolean unique;
        public List<String> orders;
        public final String name;

        public Index(String name, boolean unique, List<String> columns, List<String> orders) {
            name.getClass();
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
            // An empty orders list is replaced by a list holding one copy of the literal per
            // column, so a two-column index with no orders gets a two-entry list, and equals
            // compares it against such a list rather than an empty one.
            if (orders.isEmpty()) {
                int size = columns.size();
                orders = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    orders.add("");
                }
            }
            this.orders = orders;
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Index)) {
                return false;
            }
            Index index = (Index) obj;
            if (this.unique != index.unique || !this.columns.equals(index.columns) || !Equality.areEqual(this.orders, index.orders)) {
                return false;
            }
            String otherName = index.name;
            String ownName = this.name;
            // Names starting with "index_" match any other such name, while other names must match
            // exactly: "index_a" equals "index_b", but "idx_a" does not equal "idx_b".
            return StringPrefixUtil.startsWith(ownName, "index_", false) ? StringPrefixUtil.startsWith(otherName, "index_", false) : ownName.equals(otherName);
        }

        @Override // java.lang.Object
        public final int hashCode() {
            String str = this.name;
            // Every name starting with "index_" hashes to one fixed constant, which keeps indices
            // that equals treats as equal hashing alike.
            return this.orders.hashCode() + ((this.columns.hashCode() + ((((StringPrefixUtil.startsWith(str, "index_", false) ? -1184239155 : str.hashCode()) * 31) + (this.unique ? 1 : 0)) * 31)) * 31);
        }

        @Override // java.lang.Object
        public final String toString() {
            StringBuilder sb = new StringBuilder("\n            |Index {\n            |   name = '");
            sb.append(this.name);
            sb.append("',\n            |   unique = '");
            sb.append(this.unique);
            sb.append("',\n            |   columns = {");
            sb.append(TableInfoText.formatInnerBlock(this.columns));
            sb.append("\n            |   orders = {");
            sb.append(TableInfoText.formatEndBlock(this.orders));
            sb.append("");
            return TrimIndentUtil.trimIndent(TrimIndentUtil.trimMargin(sb.toString()));
        }
    }
}
