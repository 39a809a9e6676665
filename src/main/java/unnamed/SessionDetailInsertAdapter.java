package unnamed;

public final class SessionDetailInsertAdapter extends mk4 {


   @Override
   public final String h() {
      // OR REPLACE: a row that conflicts on a unique key replaces the old row instead of failing.
      return "INSERT OR REPLACE INTO `session_detail` (`start_time`,`summary_json`) VALUES (?,?)";
   }

   @Override
   public final void e(x83 statement, Object item) {
      SessionDetailItem entity = (SessionDetailItem) item;
      statement.a(1, entity.startTime);
      statement.P(2, entity.summaryJson);
   }

   public SessionDetailInsertAdapter(int kind) {
      super(kind);
   }

}
