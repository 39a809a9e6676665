package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Adds the pseudonymous id and experiment id columns to the events table. */
public final class EventsTableMigration implements EventSchema.SchemaMigration {

  @Override
  public void migrate(SQLiteDatabase db) {
    // Existing rows get NULL in the new columns. Running this twice fails because SQLite rejects
    // duplicate columns.
    db.execSQL("ALTER TABLE events ADD COLUMN pseudonymous_id TEXT");
    db.execSQL("ALTER TABLE events ADD COLUMN experiment_ids_clear_blob BLOB");
    db.execSQL("ALTER TABLE events ADD COLUMN experiment_ids_encrypted_blob BLOB");
  }
}
