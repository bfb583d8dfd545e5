/*
 * Tops up a batch list from the database so it holds at most 500 records, waiting up to one second
 * for the persistor's asynchronous query.
 */
package com.kuaishou.android.vader.channel;

import android.util.Log;

import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelLogRange;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MoreDBLogs {

  /**
   * Max count of logs in the list after supplementing from database.
   */
  private static final int MAX_LOG_COUNT = 500;
  private Logger logger;
  private LogRecordPersistor persistor;

  public MoreDBLogs(Logger logger, LogRecordPersistor persistor) {
    if (PatchProxy.applyVoidTwoRefs(logger, persistor, this, MoreDBLogs.class, "1")) {
      return;
    }

    this.logger = logger;
    this.persistor = persistor;
  }

  /**
   * Supplements the given list with logs read from the database.
   * @return True if there's no more logs
   * in database.
   */
  public final boolean supplementLogsInDatabase(
      List<LogRecord> logRecords, ChannelLogRange channelLogRange) {
    Object obj =
        PatchProxy.applyTwoRefs(logRecords, channelLogRange, this, MoreDBLogs.class, "2");
    if (obj != PatchProxyResult.class) {
      return ((Boolean) (obj)).booleanValue();
    }

    String logTag = channelLogRange.channel().name();
    // A list already at or above 500 gets no read and returns false, so the caller keeps
    // uploading.
    if (logRecords.size() < MAX_LOG_COUNT) {
      // Example: a list of 120 records asks the database for up to 380 within the range's bounds.
      int needFromDBSize = MAX_LOG_COUNT - logRecords.size();
      Future<List<LogRecord>> future =
          persistor.getChannelLogsBetween(
              channelLogRange.channel(),
              channelLogRange.lowerBound(),
              channelLogRange.upperBound(),
              needFromDBSize);
      List<LogRecord> result = new ArrayList<>();
      boolean noMoreLogs = false;
      try {
        // Blocks the calling thread for up to one second; on a timeout, result stays empty and
        // noMoreLogs stays false.
        result = future.get(1L, TimeUnit.SECONDS);
        Log.d(logTag, "Get additional from database: " + result.size());
        // Fewer rows than requested means the range is used up; asking for 380 and getting 200
        // gives true.
        noMoreLogs = result.size() < needFromDBSize;
      } catch (TimeoutException e) {
        // Ignored.
      } catch (Exception e) {
        // Other failures go to the logger; like a timeout, they add nothing and return false.
        Log.d(logTag, "Get additional from database: ", e);
        logger.exception(e);
      }
      // Appends after the in-memory records; after a timeout or error, result is still the empty
      // list.
      logRecords.addAll(result);
      return noMoreLogs;
    } else {
      return false;
    }
  }
}
