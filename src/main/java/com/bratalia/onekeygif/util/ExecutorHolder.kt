/*
 * Runs submitted Runnables one at a time, in submission order, on a lazily created single-thread
 * executor. shutdown interrupts current work and drops queued tasks, and the next execute starts a
 * fresh executor.
 */
package com.bratalia.onekeygif.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorHolder {

    private var executor: ExecutorService? = null

    private fun ensureExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
    }

    fun execute(r: Runnable) {
        ensureExecutor()
        executor!!.execute(r)
    }

    fun shutdown() {
        executor?.run {
            if (!isShutdown) {
                shutdownNow()
                executor = null
            }
        }
    }
}
