/*
 * Decides where callbacks run. A worker either runs them on the main thread, using a lazily
 * created handler-backed worker, or hands them to a fresh ExecutorWorker over one shared
 * five-thread pool. The main worker runs an action inline when already on the main looper and
 * otherwise posts it.
 */
package com.heytap.nearx.cloudconfig.observable

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

class Scheduler private constructor(private val onMain: Boolean = false) {

    /**
     * Lazy, so Handler and Looper are touched only when a main worker is first used.
     */
    private val lazyWorker = lazy(MainWorkerInitializer)

    private val mainWorker: MainThreadWorker
        get() = lazyWorker.value

    /**
     * The IO branch builds a new wrapper on each access, but all of them share ioExecutor.
     */
    val worker: Worker get() = if (onMain) mainWorker else ExecutorWorker(ioExecutor)


    interface Worker {
        fun execute(action: Runnable)
    }

    private object MainWorkerInitializer : () -> MainThreadWorker {
        fun createMainWorker() = MainThreadWorker()

        override fun invoke(): MainThreadWorker {
            return createMainWorker()
        }

    }

    class ExecutorWorker(private val executor: Executor) : Worker {
        override fun execute(action: Runnable) {
            executor.execute(action)
        }
    }

    class MainThreadWorker : Worker {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(action: Runnable) {
            // Running inline keeps the action in step with a caller already on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper())
                action.run()
            else
                handler.post { action.run() }
        }
    }

    companion object {
        private val ioScheduler = Scheduler()
        private val mainScheduler = Scheduler(true)
        /**
         * Shared by every IO worker and by execute. Tasks beyond five running at once wait in the
         * pool's queue.
         */
        private var ioExecutor: ExecutorService = Executors.newFixedThreadPool(5)

        @JvmStatic
        fun getInstance(): Scheduler = ioScheduler


        fun execute(task: Runnable) {
            ioExecutor.execute(task)
        }
    }
}
