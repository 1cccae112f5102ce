/*
 * Tests of Observable's pipeline and disposal rules. source builds an observable whose OnSubscribe
 * sends 1 to each new subscriber; its second argument increments completed, which the tests check
 * after a subscription ends. Values and errors go into one queue, and next waits up to 3 s for
 * each.
 */
package com.heytap.nearx.cloudconfig.observable

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ObservableTest {

    private val events = LinkedBlockingQueue<Any>()
    private var completed = 0

    private fun source() = Observable.create(object : OnSubscribe<Int> {
        override fun subscribe(subscriber: (Int) -> Unit) = subscriber(1)
    }) { completed++ }

    private fun next() = events.poll(3, TimeUnit.SECONDS)

    @Test
    fun pipelineMapsAndMovesValuesToTheWorker() {
        val source = source()
        val caller = Thread.currentThread()
        // Value 1 is mapped to 10 and arrives on a thread other than the caller's; dispatchNext(2)
        // then gives 20 and notifyError reaches onError. After dispose, dispatchNext returns false
        // and nothing further arrives.
        val disposable = source.map { it * 10 }.subscribeOn(Scheduler.getInstance()).observeOn(Scheduler.getInstance())
            .subscribe({ events.add(it to Thread.currentThread()) }, { events.add(it) })
        val (first, thread) = next() as Pair<*, *>
        assertEquals(10, first)
        assertNotEquals(caller, thread)
        source.dispatchNext(2)
        assertEquals(20, (next() as Pair<*, *>).first)
        val error = IllegalStateException("bad")
        source.notifyError(error)
        assertEquals(error, next())
        disposable.dispose()
        assertTrue(completed > 0)
        assertTrue(!source.dispatchNext(3))
        assertNull(events.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun errorsAutoDisposeAndSchedulerRules() {
        val failing = Observable.create(object : OnSubscribe<Int> {
            // The throwing OnSubscribe reaches onError, and the second subscription, which has
            // only a value callback, still puts the same message in the queue.
            override fun subscribe(subscriber: (Int) -> Unit) = throw IllegalArgumentException("no source")
        }, null)
        failing.subscribe({ events.add(it) }, { events.add(it.message!!) })
        assertEquals("no source", next())
        failing.subscribeOnNext { events.add(it) }
        assertEquals("no source", next())

        // Once subscribed, an auto-disposed SimpleSubscriber takes one value; other observers none.
        val quiet = Observable.create(object : OnSubscribe<Int> {
            override fun subscribe(subscriber: (Int) -> Unit) {}
        }) { completed++ }
        // dispatchNext returns true because a subscriber took the value; that ends the
        // auto-disposed subscription, so completed becomes 1.
        quiet.subscribeInternal(SimpleSubscriber({ events.add(it) }, null), autoDispose = true)
        assertTrue(quiet.dispatchNext(1))
        assertEquals(1, next())
        assertEquals(1, completed)
        val plain = object : Observer<Int> {
            override fun invoke(t: Int) { events.add("plain $t") }
            override fun onError(e: Throwable) {}
        }
        quiet.subscribeInternal(plain, autoDispose = true)
        // The plain observer took nothing, so dispatchNext returns false and the queue stays
        // empty.
        assertTrue(!quiet.dispatchNext(2))
        assertNull(events.poll(100, TimeUnit.MILLISECONDS))

        val source = source()
        // The result is dropped, yet a second observeOn on the same source throws
        // IllegalArgumentException.
        source.observeOn(Scheduler.getInstance())
        assertEquals(IllegalArgumentException::class.java,
            runCatching { source.observeOn(Scheduler.getInstance()) }.exceptionOrNull()?.javaClass)
    }
}
