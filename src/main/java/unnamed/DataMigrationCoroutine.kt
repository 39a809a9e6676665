/*
 * Hands its fixed list of DataStore migrations and the scope to MigrationRunner.
 */
package unnamed

import androidx.datastore.core.DataMigration

class DataMigrationCoroutine(
    private val migrations: List<DataMigration<Any?>>
) {
    suspend fun run(scope: MigrationScope) {
        MigrationRunner.migrate(migrations, scope)
    }
}
