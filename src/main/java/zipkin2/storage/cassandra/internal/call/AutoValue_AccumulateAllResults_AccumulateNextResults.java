/*
 * Immutable value holder pairing a pending result object of type T with a BiConsumer over each Row
 * and that object. Both values are required to be non-null at construction, and equality and
 * hashing are by value over the two fields.
 */
package zipkin2.storage.cassandra.internal.call;

import com.datastax.driver.core.Row;

import java.util.function.BiConsumer;

final class AutoValue_AccumulateAllResults_AccumulateNextResults<T> extends AccumulateAllResults.AccumulateNextResults<T> {

  private final T pendingResults;
  private final BiConsumer<Row, T> accumulator;

  AutoValue_AccumulateAllResults_AccumulateNextResults(
      T pendingResults,
      BiConsumer<Row, T> accumulator) {
    // Null checks run in field order, so a call with both arguments null reports pendingResults
    // first.
    if (pendingResults == null) {
      throw new NullPointerException("Null pendingResults");
    }
    this.pendingResults = pendingResults;
    if (accumulator == null) {
      throw new NullPointerException("Null accumulator");
    }
    this.accumulator = accumulator;
  }

  @Override
  T pendingResults() {
    return pendingResults;
  }

  @Override
  BiConsumer<Row, T> accumulator() {
    return accumulator;
  }

  @Override
  public String toString() {
    return "AccumulateNextResults{"
        + "pendingResults=" + pendingResults + ", "
        + "accumulator=" + accumulator
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AccumulateNextResults subtype through its accessors, not only this class.
    if (o instanceof AccumulateAllResults.AccumulateNextResults) {
      AccumulateAllResults.AccumulateNextResults<?> that = (AccumulateAllResults.AccumulateNextResults) o;
      return (this.pendingResults.equals(that.pendingResults()))
           && (this.accumulator.equals(that.accumulator()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, each field is mixed in as h = (h * 1000003) ^ field.hashCode(), so field
    // order affects the result; int overflow wraps silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= pendingResults.hashCode();
    h$ *= 1000003;
    h$ ^= accumulator.hashCode();
    return h$;
  }

}
