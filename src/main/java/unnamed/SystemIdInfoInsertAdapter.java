/*
 * Supplies the insert SQL for SystemIdInfo rows and binds an entity's three fields to it; a
 * conflicting existing row is replaced.
 */
package unnamed;

public final class SystemIdInfoInsertAdapter extends InsertStatementAdapter {
   @Override
   public final void bind(SqlStatement statement, Object entity) {
      SystemIdInfo info = (SystemIdInfo) entity;
      // Placeholders are 1-based and follow the column order in getSql.
      statement.bindText(1, info.workSpecId);
      statement.bindLong(2, info.generation);
      statement.bindLong(3, info.systemId);
   }
   
   @Override
   public final String getSql() {
      return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)";
   }
   
   public SystemIdInfoInsertAdapter(int mode) {
      super(mode);
   }
}
