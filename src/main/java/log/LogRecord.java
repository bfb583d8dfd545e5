/*
 * Holds the fields of one log event and renders them as a comma-separated line. The leading
 * timestamp, formatted yyyyMMddHHmmssSSS, is taken when toString runs, not when the record is
 * built. level, tag, source and thread print as "null" when null.
 */
package log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.kwai.theater.utility.StringUtils;

public final class LogRecord {

    public String level;

    public String tag;

    public String source;

    public String thread;

    public String message;

    public String stack;

    public String extra;

    public LogRecord(String level, String tag, String source, String thread,
                     String message, String stack, String extra) {
        this.level = level;
        this.tag = tag;
        this.source = source;
        this.thread = thread;
        this.message = message;
        this.stack = stack;
        this.extra = extra;
    }

    @Override
    public final String toString() {
        SimpleDateFormat format =
                new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = Calendar.getInstance().getTime();

        StringBuffer buffer = new StringBuffer(format.format(date));
        // message, stack and extra are cut to their first 20 characters; empty or shorter values
        // pass through unchanged. A 25-character message keeps characters 0 to 19.
        buffer.append("," + level)
                .append("," + tag)
                .append("," + source)
                .append("," + thread)
                .append("," + (StringUtils.isEmpty(message) || message.length() < 20 ? message : message.substring(0, 20)))
                .append("," + (StringUtils.isEmpty(stack) || stack.length() < 20 ? stack : stack.substring(0, 20)))
                .append("," + (StringUtils.isEmpty(extra) || extra.length() < 20 ? extra : extra.substring(0, 20)));
        return buffer.toString();
    }
}
