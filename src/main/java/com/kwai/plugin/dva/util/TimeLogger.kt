/*
 * Records nested timing sessions as a tree and prints it with tab indentation. startSession nests
 * a new session under the current one, and endSession stamps its duration and steps back to the
 * parent, so the two calls must be paired. log prints only once control is back at the root.
 */
package com.kwai.plugin.dva.util

import java.util.LinkedList

class TimeLogger(val name: String) {
    /**
     * The innermost open session. After the outermost session ends, this stays on the root so that
     * log can print it.
     */
    private var mCurrentSession: Session? = null
    var enableSessionLog: Boolean = false

    fun startSession(sessionName: String) {
        if (enableSessionLog) {
            Logger.i("TimeLogger for $name start session $sessionName")
        }
        val newSession = Session(sessionName, mCurrentSession)
        mCurrentSession?.addChild(newSession)
        mCurrentSession = newSession
    }

    fun endSession() {
        mCurrentSession?.end()
        if (enableSessionLog) {
            Logger.i("TimeLogger for $name end session ${mCurrentSession?.name}, cost ${mCurrentSession?.duration} ms")
        }
        // The root is never popped, so it remains for log. Ending it again only re-stamps its
        // duration, and a later startSession nests under it.
        if (mCurrentSession?.parent == null) {
            return
        }
        mCurrentSession = mCurrentSession?.parent
    }

    fun log() {
        if (mCurrentSession == null) {
            Logger.i("TimeLogger for $name is not starting, there are nothing to show.")
            return
        }
        // Refuses while a child is still open, since the durations of its ancestors are not
        // stamped yet.
        if (mCurrentSession!!.parent != null) {
            Logger.i("TimeLogger for ${name}'s sub session ${mCurrentSession!!.name} is not ended, please end all sub session at first.")
            return
        }
        Logger.i("Time Log for $name >>>> ")
        logSession(mCurrentSession!!, 0)
        Logger.i("Time Log end $name")
    }

    private fun logSession(session: Session, level: Int) {
        val levelSB = StringBuilder()
        for (i in 0 until level) {
            levelSB.append("\t")
        }
        // Each level adds one tab, e.g. a grandchild of the root prints with two tabs.
        Logger.i("$levelSB[${session.name} cost: ${session.duration} ms")
        val childLevel = level + 1
        for (childSession in session.childs) {
            logSession(childSession, childLevel)
        }
    }

    class Session(val name: String, val parent: Session?) {
        private val mStartTime = System.currentTimeMillis()
        private val mChilds: MutableList<Session> = LinkedList()
        private var mDuration: Long = 0L

        fun addChild(child: Session) {
            mChilds.add(child)
        }

        val childs: List<Session>
            get() = mChilds

        fun end() {
            // Duration stays 0 until end is called. Calling end again overwrites it with a later
            // value.
            mDuration = System.currentTimeMillis() - mStartTime
        }

        val duration: Long
            get() = mDuration
    }
}
