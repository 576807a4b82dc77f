package com.bratalia.onekeygif.util

import java.util.ArrayDeque
import java.util.concurrent.Executors

/**
 * Runs tasks off the main thread, each after its delay. Tasks with the same non-empty serial run
 * one after another in the order they were given; the others run side by side.
 */
object TaskRunner {

    private val executor = Executors.newCachedThreadPool()

    /** Tasks waiting per serial; a serial is present while one of its tasks runs. */
    private val waiting = HashMap<String, ArrayDeque<Task>>()

    fun execute(task: Task) {
        if (task.serial.isNotEmpty()) {
            synchronized(waiting) {
                val queue = waiting[task.serial]
                if (queue != null) {
                    queue.add(task)
                    return
                }
                waiting[task.serial] = ArrayDeque()
            }
        }
        executor.execute { runTask(task) }
    }

    private fun runTask(task: Task) {
        try {
            if (task.delay > 0) Thread.sleep(task.delay)
            task.run()
        } finally {
            if (task.serial.isNotEmpty()) {
                val next = synchronized(waiting) {
                    val queue = waiting[task.serial]!!
                    queue.poll().also { if (it == null) waiting.remove(task.serial) }
                }
                if (next != null) executor.execute { runTask(next) }
            }
        }
    }

    abstract class Task(id: String, val delay: Long, val serial: String) {
        abstract fun run()
    }
}
