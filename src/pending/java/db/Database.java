/*
 * Database driver contract: raw SQL execution, parameterized updates and queries filled in by a
 * binder callback, transaction access, and listener registration keyed by query keys. DefaultImpls
 * supplies the default-argument path for executeQuery.
 */
package db;

import java.io.Closeable;

import kotlin.jvm.functions.Function1;

import query.QueryNotifier;
import query.TransactionOwner;

public interface Database extends Closeable {
   void unregisterListener(String[] queryKeys, QueryNotifier.Listener listener);

   TransactionOwner.Transaction getDriver();

   void execSql(String... queryKeys);

   QueryResult executeUpdate(Integer identifier, String sql, Function1 mapper, int parameters, Function1 binders);

   QueryResult query();

   QueryResult executeQuery(Integer identifier, String sql, int parameters, Function1 binders);

   void registerListener(String[] queryKeys, QueryNotifier.Listener listener);

   abstract class DefaultImpls {
      // Default-argument bridge: bit 8 of the mask means the binders argument was omitted.
      public static QueryResult executeQuery$default(Database database, Integer identifier, String sql, int parameters, Function1 binders, int mask, Object handler) {
         // A non-null handler signals a super call with defaults, which this bridge rejects.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
         } else {
            // Any binders passed alongside that bit is discarded for null; other mask bits are
            // ignored, so the remaining arguments pass through unchanged.
            if ((mask & 8) != 0) {
               binders = null;
            }

            return database.executeQuery(identifier, sql, parameters, binders);
         }
      }
   }
}
