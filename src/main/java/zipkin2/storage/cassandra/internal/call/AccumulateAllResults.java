package zipkin2.storage.cassandra.internal.call;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

/** Gathers every row of every page into one result, fetching each page without blocking. */
public abstract class AccumulateAllResults<T> implements AsyncFunction<ResultSet, T> {

  /** Makes the empty result that one call fills. */
  protected abstract Supplier<T> supplier();

  /** Adds one row to the result. */
  protected abstract BiConsumer<Row, T> accumulator();

  @Override
  public ListenableFuture<T> apply(ResultSet resultSet) {
    // A new AccumulateNextResults per call gives each call its own empty result from supplier(),
    // so rows from earlier calls never carry over.
    return new AutoValue_AccumulateAllResults_AccumulateNextResults<>(
        supplier().get(), accumulator()).apply(resultSet);
  }

  /** Adds the rows on hand, then goes on with the next page, if any. */
  abstract static class AccumulateNextResults<T> implements AsyncFunction<ResultSet, T> {
    abstract T pendingResults();

    abstract BiConsumer<Row, T> accumulator();

    @Override
    public ListenableFuture<T> apply(ResultSet resultSet) {
      // Reads only the rows already on this page. Calling one() beyond them would make the driver
      // fetch the next page and block.
      for (int i = resultSet.getAvailableWithoutFetching(); i > 0; i--) {
        accumulator().accept(resultSet.one(), pendingResults());
      }
      // Checked after draining, so the last page's rows are kept. With no rows at all, the empty
      // result from supplier() is returned.
      if (resultSet.isFullyFetched()) {
        return Futures.immediateFuture(pendingResults());
      }
      // Passing this adds the next page to the same pending result. The directExecutor runs it on
      // the thread that completes the fetch.
      return Futures.transformAsync(
          new AutoValue_AccumulateAllResults_FetchMoreResults(resultSet).fetch(),
          this,
          MoreExecutors.directExecutor());
    }
  }

  /** Fetches the next page of a result set. */
  abstract static class FetchMoreResults {
    abstract ResultSet resultSet();

    ListenableFuture<ResultSet> fetch() {
      return resultSet().fetchMoreResults();
    }
  }
}
