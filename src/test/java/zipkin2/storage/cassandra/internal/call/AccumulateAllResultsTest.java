/*
 * Tests gathering rows across pages in order, with a fresh list per call.
 */
package zipkin2.storage.cassandra.internal.call;

import static org.junit.Assert.assertEquals;

import com.datastax.driver.core.Row;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import org.junit.Test;

public class AccumulateAllResultsTest {
  final AccumulateAllResults<List<String>> accumulate = new AccumulateAllResults<List<String>>() {
    @Override
    protected Supplier<List<String>> supplier() {
      return ArrayList::new;
    }

    @Override
    protected BiConsumer<Row, List<String>> accumulator() {
      return (row, list) -> list.add(row.getString(0));
    }
  };

  @Test
  public void gathersEveryPageInOrder_freshEachCall() throws Exception {
    // Two runs prove each call gets a fresh list; a shared one would hold ten values on the
    // second.
    for (int call = 0; call < 2; call++) {
      // Fetch size 2 over five values gives pages a,b then c,d then e, so two further fetches run.
      assertEquals(Arrays.asList("a", "b", "c", "d", "e"), Futures.transformAsync(
          Futures.immediateFuture(PagedResultSet.of(2, "a", "b", "c", "d", "e")),
          accumulate,
          MoreExecutors.directExecutor()).get());
    }
  }

  @Test
  public void noRows() throws Exception {
    // No values means fully fetched at once, so the empty supplied list returns unchanged.
    assertEquals(new ArrayList<>(), accumulate.apply(PagedResultSet.of(2)).get());
  }
}
