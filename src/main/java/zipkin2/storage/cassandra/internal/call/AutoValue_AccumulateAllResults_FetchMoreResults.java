/*
 * Immutable value holder wrapping one non-null ResultSet, with equality and hashing delegated to
 * that ResultSet.
 */
package zipkin2.storage.cassandra.internal.call;

import com.datastax.driver.core.ResultSet;

final class AutoValue_AccumulateAllResults_FetchMoreResults extends AccumulateAllResults.FetchMoreResults {

  private final ResultSet resultSet;

  AutoValue_AccumulateAllResults_FetchMoreResults(
      ResultSet resultSet) {
    // Rejecting null here means the accessor, equals and hashCode never see a null resultSet.
    if (resultSet == null) {
      throw new NullPointerException("Null resultSet");
    }
    this.resultSet = resultSet;
  }

  @Override
  ResultSet resultSet() {
    return resultSet;
  }

  @Override
  public String toString() {
    return "FetchMoreResults{"
        + "resultSet=" + resultSet
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AccumulateAllResults.FetchMoreResults) {
      AccumulateAllResults.FetchMoreResults that = (AccumulateAllResults.FetchMoreResults) o;
      return (this.resultSet.equals(that.resultSet()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-then-xor mixing with a single field, giving (1 * 1000003) ^
    // resultSet.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= resultSet.hashCode();
    return h$;
  }

}
