/*
 * Binds typed, boxed (nullable) values to statement parameters by index.
 */
package db;

public interface Statement {
   void bindLong(int index, Long value);

   void bindString(int index, String value);

   void bindBoolean(int index, Boolean value);

   void bindDouble(int index, Double value);
}
