package com.kwai.yoda.store.db.offline;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kwai.yoda.util.StringMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link OfflinePackageRequestDao} over the
 * `yoda_offline_package_request_info` table, which YodaDatabase_Impl creates. The embedded patch
 * lies in the `patch_` columns (null when they all are); the CDN file map is stored as JSON.
 */
public final class OfflinePackageRequestDao_Impl implements OfflinePackageRequestDao {
  static final String COLUMNS = "`hyId`,`version`,`loadType`,`packageType`,`packageUrl`,`checksum`,"
      + "`isImportant`,`status`,`updateMode`,`domainFileJson`,`downloadCostTime`,`throttled`,`isCommon`,"
      + "`noDiffCode`,`patch_md5`,`patch_url`,`patch_sourceVersion`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflinePackageRequestInfo> __insertionAdapterOfOfflinePackageRequestInfo;

  private final StringMapConverter __stringMapConverter = new StringMapConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public OfflinePackageRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflinePackageRequestInfo = new EntityInsertionAdapter<OfflinePackageRequestInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yoda_offline_package_request_info` (" + COLUMNS
            + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePackageRequestInfo value) {
        OfflinePackageMatchDao_Impl.bindString(stmt, 1, value.hyId);
        stmt.bindLong(2, value.version);
        stmt.bindLong(3, value.loadType);
        stmt.bindLong(4, value.packageType);
        OfflinePackageMatchDao_Impl.bindString(stmt, 5, value.packageUrl);
        OfflinePackageMatchDao_Impl.bindString(stmt, 6, value.md5);
        stmt.bindLong(7, value.isImportant ? 1 : 0);
        OfflinePackageMatchDao_Impl.bindString(stmt, 8, value.status);
        stmt.bindLong(9, value.updateMode);
        OfflinePackageMatchDao_Impl.bindString(stmt, 10, __stringMapConverter.toJson(value.domainFileMap));
        stmt.bindLong(11, value.downloadCostTime);
        stmt.bindLong(12, value.isThrottled ? 1 : 0);
        stmt.bindLong(13, value.isCommon ? 1 : 0);
        OfflinePackageMatchDao_Impl.bindString(stmt, 14, value.noDiffCode);
        final OfflinePackagePatchInfo _tmpPatch = value.patch;
        if (_tmpPatch != null) {
          OfflinePackageMatchDao_Impl.bindString(stmt, 15, _tmpPatch.md5);
          OfflinePackageMatchDao_Impl.bindString(stmt, 16, _tmpPatch.patchPackageUrl);
          stmt.bindLong(17, _tmpPatch.sourceVersion);
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_offline_package_request_info";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from yoda_offline_package_request_info where hyId = ?";
      }
    };
  }

  @Override
  public List<OfflinePackageRequestInfo> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from yoda_offline_package_request_info", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHyId = CursorUtil.getColumnIndexOrThrow(_cursor, "hyId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLoadType = CursorUtil.getColumnIndexOrThrow(_cursor, "loadType");
      final int _cursorIndexOfPackageType = CursorUtil.getColumnIndexOrThrow(_cursor, "packageType");
      final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
      final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
      final int _cursorIndexOfIsImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "isImportant");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUpdateMode = CursorUtil.getColumnIndexOrThrow(_cursor, "updateMode");
      final int _cursorIndexOfDomainFileJson = CursorUtil.getColumnIndexOrThrow(_cursor, "domainFileJson");
      final int _cursorIndexOfDownloadCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadCostTime");
      final int _cursorIndexOfThrottled = CursorUtil.getColumnIndexOrThrow(_cursor, "throttled");
      final int _cursorIndexOfIsCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommon");
      final int _cursorIndexOfNoDiffCode = CursorUtil.getColumnIndexOrThrow(_cursor, "noDiffCode");
      final int _cursorIndexOfPatchMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_md5");
      final int _cursorIndexOfPatchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_url");
      final int _cursorIndexOfPatchSourceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "patch_sourceVersion");
      final List<OfflinePackageRequestInfo> _result = new ArrayList<OfflinePackageRequestInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflinePackageRequestInfo _item = new OfflinePackageRequestInfo(_cursor.getString(_cursorIndexOfHyId));
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _item.loadType = _cursor.getInt(_cursorIndexOfLoadType);
        _item.packageType = _cursor.getInt(_cursorIndexOfPackageType);
        _item.packageUrl = _cursor.getString(_cursorIndexOfPackageUrl);
        _item.md5 = _cursor.getString(_cursorIndexOfChecksum);
        _item.isImportant = _cursor.getInt(_cursorIndexOfIsImportant) != 0;
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.updateMode = _cursor.getInt(_cursorIndexOfUpdateMode);
        _item.domainFileMap = __stringMapConverter.fromJson(_cursor.getString(_cursorIndexOfDomainFileJson));
        _item.downloadCostTime = _cursor.getLong(_cursorIndexOfDownloadCostTime);
        _item.isThrottled = _cursor.getInt(_cursorIndexOfThrottled) != 0;
        _item.isCommon = _cursor.getInt(_cursorIndexOfIsCommon) != 0;
        _item.noDiffCode = _cursor.getString(_cursorIndexOfNoDiffCode);
        if (!(_cursor.isNull(_cursorIndexOfPatchMd5) && _cursor.isNull(_cursorIndexOfPatchUrl)
            && _cursor.isNull(_cursorIndexOfPatchSourceVersion))) {
          final OfflinePackagePatchInfo _patch = new OfflinePackagePatchInfo(_cursor.getString(_cursorIndexOfPatchMd5));
          _patch.patchPackageUrl = _cursor.getString(_cursorIndexOfPatchUrl);
          _patch.sourceVersion = _cursor.getInt(_cursorIndexOfPatchSourceVersion);
          _item.patch = _patch;
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(OfflinePackageRequestInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflinePackageRequestInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    OfflinePackageMatchDao_Impl.bindString(_stmt, 1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
