/*
 * Turns epoch milliseconds into local date and time fields. It reuses one TimeStamp object and the
 * cached start of the current day, so times within that day are split by arithmetic alone.
 * Calendar is used only when a time falls outside the cached day. init must run before
 * getTimeStamp, because getTimeStamp writes into mLastTimeStamp. Every call returns that same
 * object, so the next call overwrites the result of the one before.
 */
package com.kwai.logger.io;

import java.util.Calendar;

public class TimeStampRecorder {

  private static final long ONE_DAY = 24 * 60 * 60 * 1000;
  private static final int ONE_HOUR = 60 * 60 * 1000;
  private static final int ONE_MINUTE = 60 * 1000;
  private static final int ONE_SECOND = 1000;

  public static class TimeStamp {
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMinute;
    public int mSecond;
    public int mMillisecond;
  }

  private long mLastDayStartTimeStamp;
  private TimeStamp mLastTimeStamp;

  private Calendar mCalendarInstance;

  /**
   * Subtracts the time already elapsed in the day from the timestamp. For 10:30:15.250 the sum is
   * 10×3600000 + 30×60000 + 15×1000 + 250 = 37815250.
   */
  private long computeDayStartMillisecond(TimeStamp lastTimeStamp, long timeStamp) {
    int sum = lastTimeStamp.mHour * ONE_HOUR + lastTimeStamp.mMinute * ONE_MINUTE
        + lastTimeStamp.mSecond * ONE_SECOND + lastTimeStamp.mMillisecond;
    return timeStamp - sum;
  }

  /**
   * Splits milliseconds since the start of the day. For 37815250: hour 10; 37815250 % 3600000 =
   * 1815250, giving minute 30; 1815250 % 60000 = 15250, giving second 15 and millisecond 250.
   */
  private void computeHourMinuteSecondAndMillisecond(TimeStamp result, int timeInDay) {
    result.mHour = timeInDay / ONE_HOUR;
    result.mMinute = (timeInDay % ONE_HOUR) / ONE_MINUTE;
    result.mSecond = ((timeInDay % ONE_HOUR) % ONE_MINUTE) / ONE_SECOND;
    result.mMillisecond = ((timeInDay % ONE_HOUR) % ONE_MINUTE) % ONE_SECOND;
  }

  private void computeTimeStamp(TimeStamp result, long timeStamp) {
    // Created once and reused for every full recompute.
    if (mCalendarInstance == null) {
      mCalendarInstance = Calendar.getInstance();
    }
    mCalendarInstance.setTimeInMillis(timeStamp);
    result.mYear = mCalendarInstance.get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
    result.mMonth = mCalendarInstance.get(Calendar.MONTH) + 1;
    result.mDay = mCalendarInstance.get(Calendar.DAY_OF_MONTH);
    result.mHour = mCalendarInstance.get(Calendar.HOUR_OF_DAY);
    result.mMinute = mCalendarInstance.get(Calendar.MINUTE);
    result.mSecond = mCalendarInstance.get(Calendar.SECOND);
    result.mMillisecond = mCalendarInstance.get(Calendar.MILLISECOND);
  }

  private void initCompute(long timeStamp) {
    computeTimeStamp(mLastTimeStamp, timeStamp);
    mLastDayStartTimeStamp = computeDayStartMillisecond(mLastTimeStamp, timeStamp);
  }

  /**
   * False for times before the cached day start or at least 24 hours after it; either case forces
   * a full Calendar recompute.
   */
  private boolean isInSameDay(long timeStamp) {
    if (timeStamp < mLastDayStartTimeStamp) {
      return false;
    }
    return (timeStamp - mLastDayStartTimeStamp) < ONE_DAY;
  }

  public TimeStamp getTimeStamp(long timeStamp) {
    if (!isInSameDay(timeStamp)) {
      initCompute(timeStamp);
    } else {
      // Year, month and day are kept from the last full compute. The difference here is below
      // ONE_DAY (86400000), so it fits in an int.
      computeHourMinuteSecondAndMillisecond(mLastTimeStamp, (int) (timeStamp - mLastDayStartTimeStamp));
    }
    return mLastTimeStamp;
  }

  /**
   * Creates the shared TimeStamp that every later getTimeStamp call fills in, then sets the day
   * start from the given time.
   */
  public TimeStamp init(long timeStamp) {
    mLastTimeStamp = new TimeStamp();
    initCompute(timeStamp);
    return mLastTimeStamp;
  }
}
