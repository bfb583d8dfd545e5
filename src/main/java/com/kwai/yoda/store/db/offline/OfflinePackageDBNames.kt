package com.kwai.yoda.store.db.offline

/** The name most of the SDK gives the matched-package row. */
typealias OfflinePackageMatchInfoDB = OfflinePackageMatchInfo

/** The name most of the SDK gives the requested-package row. */
typealias OfflinePackageRequestInfoDB = OfflinePackageRequestInfo

/** The name the package handler gives a package's patch row. */
typealias OfflinePackagePatchInfoDB = OfflinePackagePatchInfo
