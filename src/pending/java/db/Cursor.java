package db;

/**
 * The getters return boxed types, which leaves room for null results.
 */
public interface Cursor {
   QueryResult next();

   String getString(int index);

   Long getLong(int index);

   Boolean getBoolean(int index);

   Double getDouble(int index);
}
