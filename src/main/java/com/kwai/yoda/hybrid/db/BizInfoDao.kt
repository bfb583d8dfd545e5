/*
 * Room DAO over yoda_biz_info that offers a bulk upsert (a row with the same bizId is replaced
 * whole), a full read, a lookup by id and a batch delete by a list of ids.
 */
package com.kwai.yoda.hybrid.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BizInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateList(bizInfos: List<BizInfoDB>)

    @Query("select * from yoda_biz_info")
    fun getAll(): List<BizInfoDB>

    @Query("select * from yoda_biz_info where bizId = :id")
    fun getByBizId(id: String): BizInfoDB

    @Query("delete from yoda_biz_info where bizId in (:ids)")
    fun deleteByBizId(ids: List<String>)
}
