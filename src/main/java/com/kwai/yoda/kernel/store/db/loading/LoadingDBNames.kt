package com.kwai.yoda.kernel.store.db.loading

/** The name the SDK's database gives a loading view's config row. */
typealias LoadingEntity = LoadingConfigInfoDB

/** The name the SDK's database gives the config rows' DAO. */
typealias LoadingDao = LoadingConfigInfoDao

/** The name the SDK's database gives a loading view's resource row. */
typealias LoadingRequestEntity = LoadingResInfoDB

/** The name the SDK's database gives the resource rows' DAO. */
typealias LoadingRequestDao = LoadingResInfoDao
