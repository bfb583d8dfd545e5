package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.concurrent.MoreExecutors;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Applies database writes and reads one at a time on its own thread, in the order they came. */
public class LogRecordPersistor {
  private final LogRecordDatabase database;
  private final Logger logger;
  private final ExecutorService executor = MoreExecutors.newSingleThreadExecutor("vader_persistor");

  public LogRecordPersistor(LogRecordDatabase database, Logger logger) {
    this.database = database;
    this.logger = logger;
  }

  public Future<?> enqueueDBAction(final DBAction action) {
    return executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          if (action.type() == DBAction.Type.Add) {
            database.insert(action.logRecords());
          } else {
            database.delete(action.logRecords());
          }
        } catch (RuntimeException e) {
          logger.exception(e);
        }
      }
    });
  }

  public Future<List<LogRecord>> getChannelLogsBetween(
      final Channel channel, final int lowerBound, final int upperBound, final int limit) {
    return executor.submit(() -> database.query(channel, lowerBound, upperBound, limit));
  }
}
