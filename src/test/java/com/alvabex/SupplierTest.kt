/*
 * JUnit tests of two helpers. One checks that DoubleCheckedSupplier returns the same instance to
 * two threads calling get at the same moment. The other checks how UriResultCallback reports a
 * finished future to a UriListener.
 */
package com.alvabex

import android.net.Uri
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import unnamed.DoubleCheckedSupplier
import unnamed.UriListener
import unnamed.UriResultCallback
import java.util.concurrent.Callable
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors

class SupplierTest : AppTest() {
    @Test
    fun everyThreadGetsTheOneCacheConfig() {
        val supplier = DoubleCheckedSupplier()
        val barrier = CyclicBarrier(2)
        val pool = Executors.newFixedThreadPool(2)
        // The barrier releases both tasks together, so both get calls race for the first value.
        // invokeAll returns only after both tasks finish.
        val results = pool.invokeAll(List(2) { Callable { barrier.await(); supplier.get() } }).map { it.get() }
        pool.shutdown()
        assertSame(results[0], results[1])
        assertSame(results[0], supplier.get())
    }

    @Test
    fun callbackHandsOnUriOrError() {
        val received = mutableListOf<Any>()
        val listener = object : UriListener {
            override fun onUris(uris: List<Uri>) { received.add(uris) }
            override fun onError(message: String) { received.add(message) }
        }
        val uri = Uri.parse("content://media/1")
        // The futures are already complete and the executor is direct, so each callback runs
        // inside addCallback and received is filled before the assert.
        Futures.addCallback(Futures.immediateFuture(uri), UriResultCallback(listener), MoreExecutors.directExecutor())
        Futures.addCallback(Futures.immediateFailedFuture<Uri>(IllegalStateException("gone")), UriResultCallback(listener), MoreExecutors.directExecutor())
        // A success arrives as a one-element list. A failure arrives as its message with "Internal
        // error: " in front.
        assertEquals(listOf(listOf(uri), "Internal error: gone"), received)
    }
}
