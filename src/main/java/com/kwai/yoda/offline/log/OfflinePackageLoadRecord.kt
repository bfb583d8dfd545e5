package com.kwai.yoda.offline.log

/** The name the offline package handler gives a package's update log entry. */
typealias OfflinePackageLoadRecord = OfflineLogRecord
