/*
 * Implements SystemIdInfoDao by wrapping each query or write in a small call object and running it
 * through DatabaseCalls.perform on the shared AppDatabase. Reads pass the flags true and false,
 * writes pass false and true.
 */
package unnamed;

import java.util.List;

public final class SystemIdInfoDao_Impl implements SystemIdInfoDao {
   
   public final AppDatabase database;
   
   public final SystemIdInfoInsertAdapter insertAdapter;
   
   public SystemIdInfoDao_Impl(AppDatabase database) {
      this.database = database;
      this.insertAdapter = new SystemIdInfoInsertAdapter(25);
   }
   
   @Override
   @SuppressWarnings("unchecked")
   public final List<String> getAllSystemIds() {
      SystemIdListQuery query = new SystemIdListQuery(0);
      return (List<String>) DatabaseCalls.perform(this.database, true, false, query);
   }
   
   @Override
   public final SystemIdInfo getSystemIdInfo(int generation, String workSpecId) {
      // A null id fails with NullPointerException before any database work.
      workSpecId.getClass();
      // The row is chosen by both workSpecId and generation.
      SystemIdInfoQuery query = new SystemIdInfoQuery(workSpecId, generation);
      return (SystemIdInfo) DatabaseCalls.perform(this.database, true, false, query);
   }
   
   @Override
   public final void insertSystemIdInfo(SystemIdInfo info) {
      SystemIdInsertCall call = new SystemIdInsertCall(this, 1, info);
      DatabaseCalls.perform(this.database, false, true, call);
   }
   
   @Override
   public final void removeSystemIdInfo(String workSpecId) {
      workSpecId.getClass();
      SystemIdRemoveCall call = new SystemIdRemoveCall(workSpecId, 1);
      DatabaseCalls.perform(this.database, false, true, call);
   }
}
