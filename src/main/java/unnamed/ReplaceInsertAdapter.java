package unnamed;

public final class ReplaceInsertAdapter extends InsertStatementAdapter {
    public ReplaceInsertAdapter(int i) {
        super(i);
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique key overwrites the existing row instead
        // of failing.
        return "INSERT OR REPLACE INTO `charge_history` (`start_time`,`start_charge_percentage`,`end_time`,`end_charge_percentage`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(final DatabaseCursor statement, final Object entity) {
        final ChargeSession session = (ChargeSession) entity;
        statement.bindLong(1, session.getStartTime());
        // bindDouble takes the value first and the index second, unlike bindLong. Indexes 1 to 5
        // follow the column order in the query.
        statement.bindDouble(session.getStartChargePercentage(), 2);
        statement.bindLong(3, session.getEndTime());
        statement.bindDouble(session.getEndChargePercentage(), 4);
        statement.bindLong(5, session.getType());
    }
}
