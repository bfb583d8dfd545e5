package com.kwai.yoda.hybrid

import com.kwai.yoda.Yoda
import com.kwai.yoda.hybrid.db.BizInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.schedulers.Schedulers

/**
 * The app's hybrid config: the business pages' launch settings (`BizInfoDB`, kept in the SDK's
 * database), from which a page opened with a `bizId` takes its offline package ids. Made by
 * `Yoda.init`, which reads the stored rows once off the main thread. Fetching the config from the
 * SDK's server is not in the build yet.
 */
class AppConfigHandler {

    @Volatile
    private var mBizInfoList: List<BizInfoDB> = emptyList()

    init {
        Schedulers.io().scheduleDirect {
            try {
                mBizInfoList = Yoda.get().yodaStorage.getDatabase().getBizInfoDao().getAll()
            } catch (e: Exception) {
                YodaLogcat.e("AppConfigHandler", e)
            }
        }
    }

    fun getBizInfoList(): List<BizInfoDB> = mBizInfoList
}
