package com.kuaishou.android.vader.persistent;

import java.util.List;

/** A write the persistor applies to the log database on its own thread. */
public final class DBAction {
  public enum Type {
    Add,
    Delete
  }

  private final List<LogRecord> logRecords;
  private final Type type;

  public DBAction(List<LogRecord> logRecords, Type type) {
    this.logRecords = logRecords;
    this.type = type;
  }

  public List<LogRecord> logRecords() {
    return logRecords;
  }

  public Type type() {
    return type;
  }
}
