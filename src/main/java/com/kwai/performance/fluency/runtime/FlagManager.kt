/*
 * Keeps integer flags as empty marker files in the app's files directory so they survive restarts;
 * each file name is tied to the hash of GlobalConfig.VERSION. setFlag creates the file and records
 * the flag in mCurrentFlags. resetFlag deletes the file only for flags set in this process, and
 * checkFlag tests whether the file exists. Disabled flags always read as set and are never reset.
 * When GlobalConfig.DEBUG is on, errors are rethrown; otherwise they are stored per flag in
 * mErrorMessages, which getErrorMessage reports.
 */
package com.kwai.performance.fluency.runtime

import android.util.Log
import com.velbeno.utility.GlobalConfig
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object FlagManager {
    private const val TAG = "FlagManager"

    /**
     * Holds only flags set by setFlag in this process; a file left by an earlier run is not in
     * here, so resetFlag will not delete it.
     */
    private val mCurrentFlags: MutableSet<Int> = Collections.synchronizedSet(HashSet<Int>())
    private val mErrorMessages = ConcurrentHashMap<Int, String>()
    private val mDisableFlags: MutableList<Int> = CopyOnWriteArrayList<Int>()

    private var mFilesDir: File? = null

    /**
     * 用于持久化保存标记，以便调用时可以读取是否已经进行
     */
    @Throws(IOException::class)
    internal fun setFlag(flag: Int) {
        try {
            val flagFile = File(getMFilesDir(), getFlagFileName(flag))
            // createNewFile returns false when the file already exists, and that is not treated as
            // an error; the flag is still recorded.
            flagFile.createNewFile()
            mCurrentFlags.add(flag)
            System.out.println(" FlagManager setFlag(flag = " + flag + "),path=" + flagFile.absolutePath)
        } catch (e: Throwable) {
            // hide it
            if (GlobalConfig.DEBUG) {
                throw e
            }
            mErrorMessages.put(flag, "Fatal: setFlag() " + e.message)
        }
    }

    /**
     * Reset (delete) flag if exists.
     */
    fun resetFlag(flag: Int) {
        try {
            if (mDisableFlags.contains(flag)) {
                return
            }
            if (!mCurrentFlags.contains(flag)) {
                return
            }
            val flagFile = File(getMFilesDir(), getFlagFileName(flag))

            if (flagFile.exists() && !flagFile.delete()) {
                throw RuntimeException("fail to delete flagFile");
            }
            mCurrentFlags.remove(flag)
            Log.i(TAG, "retFlag(flag = " + flag + ")")
        } catch (e: Throwable) {
            // hide it
            if (GlobalConfig.DEBUG) {
                throw e
            }
            mErrorMessages.put(flag, "Fatal: resetFlag() " + e.message)
        }
    }

    /**
     * Query flag state.
     */
    internal fun checkFlag(flag: Int): Boolean {
        try {
            if (mDisableFlags.contains(flag)) {
                return true
            }
            return File(getMFilesDir(), getFlagFileName(flag)).exists()
        } catch (e: Throwable) {
            // hide it
            if (GlobalConfig.DEBUG) {
                throw e
            }
            return false
        }
    }

    /**
     * Mark a flag as disabled; checkFlag then always reports it as set.
     */
    internal fun disableFlag(flag: Int) {
        mDisableFlags.add(flag)
    }

    internal fun setErrorMessage(flag: Int, message: String) {
        mErrorMessages.put(flag, message)
    }

    /**
     * Checks run in this order: disabled, then set in this process, then file present, then any
     * stored message. For example, a flag set in this run with no stored error yields the Info
     * text.
     */
    internal fun getErrorMessage(flag: Int): String {
        if (mDisableFlags.contains(flag)) {
            return "Fatal: disable flags"
        }
        if (mCurrentFlags.contains(flag)) {
            val errorMessage = mErrorMessages.get(flag) ?: return "Info：getErrorMessage{} must call after resetFlag()"
            return errorMessage
        }
        if (checkFlag(flag)) {
            return "Fatal：flag exists"
        }
        return mErrorMessages.get(flag) ?: "None"
    }

    private fun getFlagFileName(flag: Int): String {
        // For example, if VERSION hashes to 42 and flag is 3, the file is runtime_42_3.flag; a
        // different VERSION gives a different name, so files from other versions are not seen.
        return "runtime_" + GlobalConfig.VERSION.hashCode() + "_" + flag + ".flag"
    }

    /**
     * Reads GlobalConfig.CONTEXT on first use and reuses the cached directory after that.
     */
    private fun getMFilesDir(): File? {
        if (mFilesDir == null) {
            mFilesDir = GlobalConfig.CONTEXT.filesDir
        }
        return mFilesDir
    }
}
