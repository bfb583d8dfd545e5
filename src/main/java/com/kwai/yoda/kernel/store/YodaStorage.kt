/*
 * Defines an overridable storage surface for loading configs and loading resources, mirroring the
 * two DAOs' get, upsert, delete-by-key and delete-all operations. Every method here does nothing,
 * and both getters return empty lists, so a subclass must override them to persist or read
 * anything.
 */
package com.kwai.yoda.kernel.store

import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDB
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB

open class YodaStorage {
    open fun getAllLoadingConfigInfo(): List<LoadingConfigInfoDB> {

        return emptyList()
    }

    open fun updateLoadingConfigInfo(info: LoadingConfigInfoDB) {

    }

    open fun updateLoadingConfigInfo(infoList: List<LoadingConfigInfoDB>) {

    }

    open fun removeLoadingConfigInfoByLoadingType(loadingType: String) {

    }

    open fun removeAllLoadingConfigInfo() {

    }

    open fun getAllLoadingResInfo(): List<LoadingResInfoDB> {

        return emptyList()
    }

    open fun updateLoadingResInfo(info: LoadingResInfoDB) {

    }

    open fun updateLoadingResInfo(infoList: List<LoadingResInfoDB>) {

    }

    open fun removeLoadingResInfoByMD5(md5: String) {

    }

    open fun removeAllLoadingResInfo() {

    }
}
