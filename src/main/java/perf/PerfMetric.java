/*
 * Shared contract: hasValue tells whether data was recorded, and toPrettyString gives one
 * printable line.
 */
package perf;

public interface PerfMetric {
  boolean hasValue();

  String toPrettyString();
}
