/*
 * Implements the metric record store on Room, mapping MetricDBRecord objects to and from rows of
 * the MetricDBRecord table. The constructor builds two reusable SQL helpers bound to the given
 * database: an insert-or-replace adapter and a delete-by-key statement. Each write method wraps
 * its statement in a database transaction, and getAll reads every row back into a new list. Every
 * public method first offers the call to PatchProxy and skips its own body when PatchProxy handles
 * it.
 */
package com.velbeno.gifshow.metrics.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class MetricDao_Impl implements MetricDao {
    /**
     * The database that every method reads and writes through; it owns the transactions that the
     * write methods open and close.
     */
    private RoomDatabase __db;
    private EntityInsertionAdapter<MetricDBRecord> __insertionAdapterOfMetricDBRecord;
    private SharedSQLiteStatement __preparedStmtOfDeleteRecord;

    public MetricDao_Impl(RoomDatabase roomDatabase) {
        if (PatchProxy.applyVoidOneRefs(roomDatabase, this, MetricDao_Impl.class, "1")) {
            return;
        }
        this.__db = roomDatabase;
        // Insert adapter shared by both add methods. With INSERT OR REPLACE, a record whose
        // uniqueKey is already stored overwrites that row instead of failing on the primary key.
        this.__insertionAdapterOfMetricDBRecord = new EntityInsertionAdapter<MetricDBRecord>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MetricDBRecord` (`uniqueKey`,`name`,`biz`,`number`,`payload`,`sum`,`count`,`min`,`max`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MetricDBRecord metricDBRecord) {
                // When PatchProxy reports that it handled the call, nothing is bound.
                if (PatchProxy.applyVoidTwoRefs(supportSQLiteStatement, metricDBRecord, this, getClass(), "1")) {
                    return;
                }
                // Parameter indexes are 1-based and follow the column list in createQuery, so
                // uniqueKey is 1 and max is 9. Reordering one list without the other would write
                // values into the wrong columns.
                supportSQLiteStatement.bindLong(1, metricDBRecord.getUniqueKey());
                // Strings and byte arrays may be null, so they get an explicit bindNull. Primitive
                // getters always bind a value.
                if (metricDBRecord.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, metricDBRecord.getName());
                }
                supportSQLiteStatement.bindLong(3, metricDBRecord.getBiz());
                supportSQLiteStatement.bindDouble(4, metricDBRecord.getNumber());
                if (metricDBRecord.getPayload() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindBlob(5, metricDBRecord.getPayload());
                }
                supportSQLiteStatement.bindDouble(6, metricDBRecord.getSum());
                supportSQLiteStatement.bindLong(7, metricDBRecord.getCount());
                supportSQLiteStatement.bindDouble(8, metricDBRecord.getMin());
                supportSQLiteStatement.bindDouble(9, metricDBRecord.getMax());
            }
        };
        // One delete statement is compiled once and handed out through acquire and release, so
        // repeated deletes reuse it.
        this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM MetricDBRecord WHERE uniqueKey = ?";
            }
        };
    }

    @Override // com.velbeno.gifshow.metrics.persistent.MetricDao
    public void add(List<MetricDBRecord> list) {
        // A true result means PatchProxy already ran the call, so the Room body is skipped.
        if (PatchProxy.applyVoidOneRefs(list, this, MetricDao_Impl.class, "2")) {
            return;
        }
        // The whole list is inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back, so either all
        // records are stored or none are.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfMetricDBRecord.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.velbeno.gifshow.metrics.persistent.MetricDao
    public void deleteRecord(int i) {
        if (PatchProxy.applyVoidInt(MetricDao_Impl.class, "4", this, i)) {
            return;
        }
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired and its key bound before the transaction opens. A key
        // with no matching row deletes nothing and raises no error.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteRecord.acquire();
        acquire.bindLong(1, i);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released only after the transaction ends, including when an
            // exception is thrown, so the next caller can reuse it.
            this.__preparedStmtOfDeleteRecord.release(acquire);
        }
    }

    @Override // com.velbeno.gifshow.metrics.persistent.MetricDao
    public List<MetricDBRecord> getAll() {
        // Any result other than the PatchProxyResult marker class is the patched return value and
        // is passed straight back.
        Object result = PatchProxy.apply(this, MetricDao_Impl.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // The query has no bind arguments, so the argument count is 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM MetricDBRecord", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are looked up by name instead of by position, so the mapping holds whatever
            // column order SELECT * returns. A missing column throws here before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uniqueKey");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "biz");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "number");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "payload");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sum");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "count");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "min");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "max");
            // The list is sized to the row count, so an empty table gives an empty list rather
            // than null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                MetricDBRecord metricDBRecord = new MetricDBRecord();
                metricDBRecord.setUniqueKey(query.getInt(columnIndexOrThrow));
                metricDBRecord.setName(query.getString(columnIndexOrThrow2));
                metricDBRecord.setBiz(query.getInt(columnIndexOrThrow3));
                metricDBRecord.setNumber(query.getDouble(columnIndexOrThrow4));
                metricDBRecord.setPayload(query.getBlob(columnIndexOrThrow5));
                metricDBRecord.setSum(query.getDouble(columnIndexOrThrow6));
                metricDBRecord.setCount(query.getInt(columnIndexOrThrow7));
                metricDBRecord.setMin(query.getDouble(columnIndexOrThrow8));
                metricDBRecord.setMax(query.getDouble(columnIndexOrThrow9));
                arrayList.add(metricDBRecord);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query object released on every path, including when a
            // getter throws mid-loop.
            query.close();
            acquire.release();
        }
    }

    @Override // com.velbeno.gifshow.metrics.persistent.MetricDao
    public void add(MetricDBRecord metricDBRecord) {
        if (PatchProxy.applyVoidOneRefs(metricDBRecord, this, MetricDao_Impl.class, "3")) {
            return;
        }
        // Single-record version of the list add, with the same transaction and the same overwrite
        // on a repeated uniqueKey.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfMetricDBRecord.insert(metricDBRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
