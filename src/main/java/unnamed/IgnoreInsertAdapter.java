package unnamed;

public final class IgnoreInsertAdapter extends InsertStatementAdapter {
    public IgnoreInsertAdapter(int i) {
        super(i);
    }

    @Override
    public String createQuery() {
        // With OR IGNORE, a row that clashes on a unique key is skipped silently and the existing
        // row stays.
        return "INSERT OR IGNORE INTO `charge_history` (`start_time`,`start_charge_percentage`,`end_time`,`end_charge_percentage`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(final DatabaseCursor statement, final Object entity) {
        final ChargeSession session = (ChargeSession) entity;
        statement.bindLong(1, session.getStartTime());
        // The index order must match the column list above. bindDouble takes the value before the
        // index.
        statement.bindDouble(session.getStartChargePercentage(), 2);
        statement.bindLong(3, session.getEndTime());
        statement.bindDouble(session.getEndChargePercentage(), 4);
        statement.bindLong(5, session.getType());
    }
}
