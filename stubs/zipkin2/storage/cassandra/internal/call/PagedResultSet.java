/*
 * Fakes a paged driver result set of string rows, fetchSize per page, using dynamic proxies.
 */
package zipkin2.storage.cassandra.internal.call;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.google.common.util.concurrent.Futures;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Queue;

/**
 * Stand-in for a Cassandra server's paged answer: a result set of one row per value, served
 * {@code fetchSize} rows a page. Each row's {@code getString} answers its value.
 */
final class PagedResultSet {
  static ResultSet of(int fetchSize, String... values) {
    Iterator<String> unfetched = Arrays.asList(values).iterator();
    Queue<Row> page = new ArrayDeque<>();
    Runnable fetch = () -> {
      for (int i = 0; i < fetchSize && unfetched.hasNext(); i++) {
        String value = unfetched.next();
        page.add(proxy(Row.class, (row, method, args) -> {
          // The column index is ignored here, unlike the driver's Row, which reads the given
          // column.
          if (method.getName().equals("getString")) return value;
          throw new UnsupportedOperationException(method.getName());
        }));
      }
    };
    fetch.run();
    return proxy(ResultSet.class, (resultSet, method, args) -> {
      switch (method.getName()) {
        case "getAvailableWithoutFetching":
          return page.size();
        case "isFullyFetched":
          return !unfetched.hasNext();
        case "one":
          return page.poll();
        case "fetchMoreResults":
          fetch.run();
          return Futures.immediateFuture(resultSet);
        default:
          throw new UnsupportedOperationException(method.getName());
      }
    });
  }

  static <P> P proxy(Class<P> type, InvocationHandler handler) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
  }
}
