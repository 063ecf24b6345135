/*
 * Schema lifecycle: reports a version, creates the schema, and migrates between versions with
 * callbacks.
 */
package db;

public interface SchemaProvider {
   long getVersion();

   QueryResult migrate(Database driver, long oldVersion, long newVersion, MigrationCallback... callbacks);

   QueryResult createSchema(Database driver);
}
