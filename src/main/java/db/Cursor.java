/*
 * Row reader: next advances asynchronously, typed getters read columns by index.
 */
package db;

import app.async.AsyncValue;

public interface Cursor {
   AsyncValue next();

   String getString(int index);

   Long getLong(int index);

   Boolean getBoolean(int index);

   Double getDouble(int index);
}
