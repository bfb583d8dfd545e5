package com.kuaishou.android.vader.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kuaishou.android.vader.Channel;

import java.util.ArrayList;
import java.util.List;

/** The SQLite file that holds the log records not yet uploaded. */
public class LogRecordDatabase extends SQLiteOpenHelper {
  private static final String TABLE = "log_record";

  public LogRecordDatabase(Context context, String name) {
    super(context, name, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (seq_id INTEGER PRIMARY KEY, channel TEXT NOT NULL, "
        + "channel_seq_id INTEGER NOT NULL, custom_type TEXT, custom_seq_id INTEGER NOT NULL, "
        + "client_timestamp INTEGER NOT NULL, payload BLOB NOT NULL)");
    db.execSQL("CREATE INDEX channel_seq ON " + TABLE + " (channel, channel_seq_id)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  public void insert(List<LogRecord> records) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      for (LogRecord record : records) {
        ContentValues values = new ContentValues();
        values.put("seq_id", record.seqId());
        values.put("channel", record.channel().name());
        values.put("channel_seq_id", record.channelSeqId());
        values.put("custom_type", record.customType());
        values.put("custom_seq_id", record.customSeqId());
        values.put("client_timestamp", record.clientTimestamp());
        values.put("payload", record.payload());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void delete(List<LogRecord> records) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      for (LogRecord record : records) {
        db.delete(TABLE, "seq_id = ?", new String[] {String.valueOf(record.seqId())});
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /** The oldest records of the channel with lowerBound <= channel seq id < upperBound. */
  public List<LogRecord> query(Channel channel, int lowerBound, int upperBound, int limit) {
    List<LogRecord> result = new ArrayList<>();
    try (Cursor cursor = getReadableDatabase().query(TABLE,
        new String[] {"seq_id", "channel_seq_id", "custom_type", "custom_seq_id", "client_timestamp", "payload"},
        "channel = ? AND channel_seq_id >= ? AND channel_seq_id < ?",
        new String[] {channel.name(), String.valueOf(lowerBound), String.valueOf(upperBound)},
        null, null, "channel_seq_id", String.valueOf(limit))) {
      while (cursor.moveToNext()) {
        result.add(LogRecord.create(cursor.getInt(0), cursor.getInt(1), cursor.getInt(3), channel,
            cursor.getString(2), cursor.getLong(4), cursor.getBlob(5)));
      }
    }
    return result;
  }
}
