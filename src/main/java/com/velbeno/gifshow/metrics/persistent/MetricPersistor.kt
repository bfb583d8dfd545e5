/*
 * Runs all metric database work on one background thread. enqueueDBAction adds a MetricDBAction to
 * a shared queue and submits a flush task. Each flush drains the queue and merges runs of
 * same-type actions. It then applies them through MetricDao, falling back to row-by-row writes
 * when a batch throws. initDatabase picks a journal mode, opens the Room database and seeds
 * MetricRegistry; until it runs, mDatabase is null and flushed actions have no effect.
 */
package com.velbeno.gifshow.metrics.persistent

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.room.Room
import androidx.room.RoomDatabase.JournalMode
import com.kwai.async.KwaiThreadPoolExecutor
import com.velbeno.gifshow.metrics.MetricRegistry
import com.velbeno.utility.concurrent.DefaultThreadFactory
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object MetricPersistor {
    private val queue = LinkedBlockingQueue<MetricDBAction>()
    /**
     * One core and one maximum thread, so flushes never overlap and run in submission order.
     */
    private val dbExecutor: ExecutorService =
        KwaiThreadPoolExecutor(
            1, 1, 0L,
            TimeUnit.MILLISECONDS, LinkedBlockingQueue(), DefaultThreadFactory("metricPersistor"),
            ThreadPoolExecutor.DiscardPolicy()
        )
    /**
     * The counter check stops after the eleventh merge, so one write covers at most twelve queued
     * actions.
     */
    private const val MAX_MERGE_COUNT = 10

    private const val LOWER_STORAGE_THRESHOLD: Long = 1048576
    private lateinit var mDatabaseName: String
    private var mDatabase: MetricDatabase? = null

    /**
     * Delete actions go straight to the per-key path. Add actions try one batch insert first, and
     * an SQLiteException switches them to one insert per record. Each per-row failure is
     * swallowed, so the remaining rows are still attempted.
     */
    private fun executeActionWithRetry(dbAction: MetricDBAction) {
        var needRetry = false
        try {
            if (mDatabase != null) {
                when {
                    dbAction.type == MetricDBAction.Type.Delete -> {
                        needRetry = true
                    }
                    dbAction.type == MetricDBAction.Type.Add -> {
                        mDatabase?.metricDao()?.add(dbAction.dbMetrics)
                    }
                }
            }
        } catch (ignored: SQLiteException) {
            needRetry = true
        }

        if (!needRetry) {
            return
        }

        mDatabase?.let { db ->
            for (uniqueId in dbAction.metricUniqueKeys) {
                try {
                    if (dbAction.type == MetricDBAction.Type.Delete) {
                        db.metricDao().deleteRecord(uniqueId)
                    }
                } catch (ignored: SQLiteException) {
                }
            }

            for (record in dbAction.dbMetrics) {
                try {
                    if (dbAction.type == MetricDBAction.Type.Add) {
                        db.metricDao().add(record)
                    }
                } catch (ignored: SQLiteException) {
                }
            }
        }
    }

    /**
     * An empty list comes back both when the database is not open and when the query throws.
     */
    private fun executeChannelQueryAction(): List<MetricDBRecord>? {
        return try {
            val db = mDatabase
            if (db != null) db.metricDao().getAll() else arrayListOf()
        } catch (ignored: SQLiteException) {
            arrayListOf()
        }
    }

    private fun executeComposedAction(dbAction: MetricDBAction) {
        if (dbAction.type == MetricDBAction.Type.Add ||
            dbAction.type == MetricDBAction.Type.Delete
        ) {
            executeActionWithRetry(dbAction)
        } else {
            throw IllegalArgumentException("Unknown DBAction type : ${dbAction.type}")
        }
    }

    /**
     * For example, the queue Add, Add, Delete, Add is written as an Add of two actions, then a
     * Delete, then an Add. The loop ends when the queue is empty or a Sentinel is taken.
     */
    internal fun flushToSentinel() {
        while (true) {
            val anchor = queue.poll() ?: break
            if (anchor.type == MetricDBAction.Type.Sentinel)
                break
            else {
                var peek = queue.peek()
                var counter = 0
                while (peek != null && anchor.mergeSuccessfully(peek)) {
                    queue.poll()
                    if (++counter > MAX_MERGE_COUNT)
                        break
                    peek = queue.peek()
                }
                executeComposedAction(anchor)
            }
        }
    }

    /**
     * Free bytes are available blocks times block size. For example, 256 blocks of 4096 bytes give
     * 1048576, which is not below LOWER_STORAGE_THRESHOLD.
     */
    private fun getDirectoryAvailableSpace(directory: File?): Long {
        val stats = StatFs(directory!!.path)
        // API 18 起才提供 Long 版本的接口
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val blockSize = stats.blockSize.toLong()
            val availableBlocks = stats.availableBlocks.toLong()
            availableBlocks * blockSize
        } else {
            val blockSize = stats.blockSizeLong
            val availableBlocks = stats.availableBlocksLong
            availableBlocks * blockSize
        }
    }

    private fun getSuggestedMode(ctx: Context): JournalMode {
        var mode = JournalMode.AUTOMATIC
        // Android 5.0 以下且存储空间不足时，改用 TRUNCATE 模式，并删除残留的 -shm/-wal 文件
        if (shouldHackFix()) {
            mode = JournalMode.TRUNCATE
            // initDatabase calls this before build(), so these files are removed before Room opens
            // the database.
            val dbPath: String = ctx.getDatabasePath(mDatabaseName).absolutePath
            val shmPath = File(dbPath + "-shm")
            val walPath = File(dbPath + "-wal")
            if (shmPath.exists() && shmPath.exists()) {
                shmPath.delete()
            }
            if (walPath.exists() && walPath.exists()) {
                walPath.delete()
            }
        }
        return mode
    }

    private fun shouldHackFix(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val dataDirectory: File = Environment.getDataDirectory()
            getDirectoryAvailableSpace(dataDirectory) < LOWER_STORAGE_THRESHOLD
        } else {
            false
        }
    }

    /**
     * An earlier flush may already have written this action, so the returned Future only marks the
     * end of one flush pass.
     */
    fun enqueueDBAction(action: MetricDBAction): Future<*> {
        queue.offer(action)
        val persistRunnable = MetricExceptionRunnable(Runnable {
            flushToSentinel()
        })
        return dbExecutor.submit(persistRunnable)
    }

    /**
     * mDatabaseName is set first because getSuggestedMode reads it.
     */
    fun initDatabase(context: Context, databaseName: String) {
        mDatabaseName = databaseName
        val mode = getSuggestedMode(context)
        mDatabase =
            Room.databaseBuilder(context, MetricDatabase::class.java, mDatabaseName)
                .setJournalMode(mode)
                .build()
        // Reads all stored records on the caller's thread, not on dbExecutor.
        MetricRegistry.initMetricTriggerMap(getMetricsFromDB())
    }

    private fun getMetricsFromDB(): List<MetricDBRecord>? {
        return executeChannelQueryAction()
    }
}
