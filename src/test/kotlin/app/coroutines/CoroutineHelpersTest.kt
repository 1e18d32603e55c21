/*
 * Tests the coroutine and collection helpers: attribute id arrays, suppressed exceptions, starting
 * a coroutine on a scope, uncaught exception routing, parallelism checks, interleaving, array
 * conversion and two instance methods. ThrowingHandler and SecondHandler share the static failure
 * hook, so a test that sets it must reset it to null, as the uncaught exception test does in its
 * finally block. Generation shows, by its number, how many times a context element was copied.
 */
package app.coroutines

import app.coroutines.CoroutineHelpers.Companion.addSuppressedException
import app.coroutines.CoroutineHelpers.Companion.checkParallelism
import app.coroutines.CoroutineHelpers.Companion.handleUncaughtException
import app.coroutines.CoroutineHelpers.Companion.interleave
import app.coroutines.CoroutineHelpers.Companion.shapeAttrs
import app.coroutines.CoroutineHelpers.Companion.startCoroutine
import app.coroutines.CoroutineHelpers.Companion.toArray
import app.coroutines.CoroutineHelpers.Companion.toObjectArray
import app.transport.TransportHelpers
import com.google.android.gms.tasks.Tasks
import com.videoat.downvidup.R
import j5.CopyableThreadContextElement
import j5.g0_2
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinWorkerThread
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import v4.e_2

/** Found by n5.d_2 through META-INF/services, as is [SecondHandler]: throws what [failure] makes of the exception. */
open class ThrowingHandler : n5.d_2.Handler {
	/**
	 * Throws only while a test has set failure; with null it returns and handling goes on to the
	 * next handler.
	 */
	override fun k(context: CoroutineContext, exception: Throwable) {
		failure?.let { throw it(exception) }
	}

	companion object {
		/**
		 * Volatile because handlers can run on a pool thread while the test thread sets it; the
		 * companion makes it one value for both handler classes.
		 */
		@Volatile var failure: ((Throwable) -> Throwable)? = null
	}
}

/**
 * A second registered class, so each exception passes through two handlers; the uncaught exception
 * test counts on exactly two.
 */
class SecondHandler : ThrowingHandler()

/** A copyable element that counts how often it was copied. */
class Generation(val number: Int) : CopyableThreadContextElement {
	override val key get() = Key

	override fun updateThreadContext(context: CoroutineContext): Any? = null

	override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {}

	/**
	 * Each copy is one higher, so the number read back is the count of copies made from
	 * Generation(0).
	 */
	override fun copyForChild() = Generation(number + 1)

	/**
	 * Keeps the overwriting element as it is, with no copy.
	 */
	override fun mergeForChild(overwritingElement: CoroutineContext.Element): CoroutineContext = overwritingElement

	companion object Key : CoroutineContext.Key<Generation>
}

class CoroutineHelpersTest {

	@Test
	fun attributeSetsHoldEachDeclaredAttribute() {
		// toSet drops repeated ids, so 61 counts distinct attribute ids rather than the array's
		// length.
		assertEquals(61, shapeAttrs.toSet().size)
		assertTrue(com.karumi.dexter.R.attr.cornerRadius in shapeAttrs)
		assertArrayEquals(intArrayOf(R.attr.uvv_scalable), TransportHelpers.scalableAttrs)
		assertArrayEquals(intArrayOf(R.attr.uvv_autoRotation, R.attr.uvv_fitXY), TransportHelpers.videoViewAttrs)
	}

	@Test
	fun suppressedExceptionIsAttachedButNeverToItself() {
		val cause = IllegalStateException()
		val other = RuntimeException()
		cause.addSuppressedException(other)
		// Must be skipped silently: Throwable.addSuppressed throws IllegalArgumentException when
		// an exception is added to itself.
		cause.addSuppressedException(cause)
		assertArrayEquals(arrayOf<Throwable>(other), cause.suppressed)
	}

	@Test
	fun coroutineRunsOnTheDefaultDispatcherUnlessTheScopeHasAnInterceptor() {
		val pooled = CompletableFuture<Thread>()
		// The scope has no interceptor, so the default dispatcher runs the block; its executor is
		// the common ForkJoinPool, hence a ForkJoinWorkerThread.
		val coroutine = startCoroutine(n5.c_2(EmptyCoroutineContext)) { _, _ -> pooled.complete(Thread.currentThread()) }
		assertTrue(pooled.get(5, SECONDS) is ForkJoinWorkerThread)
		// The coroutine's context holds that same default dispatcher under the interceptor key.
		assertSame(g0_2.a, coroutine.c[e_2])

		val own = CompletableFuture<String>()
		// This executor starts a new thread named "own" for each task; seeing that name shows the
		// scope's own interceptor was used.
		startCoroutine(n5.c_2(o5.c_2 { Thread(it, "own").start() })) { _, _ -> own.complete(Thread.currentThread().name) }
		assertEquals("own", own.get(5, SECONDS))
	}

	@Test
	fun coroutineGetsACopyOfEachCopyableElement() {
		val coroutine = startCoroutine(n5.c_2(Generation(0))) { _, _ -> null }
		// Generation(0) copied once gives 1. A 0 would mean the element was shared uncopied, and a
		// 2 would mean it was copied twice.
		assertEquals(1, coroutine.c[Generation]?.number)
	}

	@Test
	fun failingCoroutineReachesTheThreadsHandlerWithItsContextAttached() {
		val caught = CompletableFuture<Throwable>()
		val previous = Thread.getDefaultUncaughtExceptionHandler()
		// This is the JVM-wide default, so it is restored in finally for the other tests.
		Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.complete(e) }
		try {
			val boom = IllegalStateException("boom")
			startCoroutine(n5.c_2(EmptyCoroutineContext)) { _, _ -> throw boom }
			assertSame(boom, caught.get(5, SECONDS))
			// The only suppressed exception is an n5.e_2 whose message is the coroutine context's
			// string.
			assertTrue(boom.suppressed.single() is n5.e_2)
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous)
		}
	}

	@Test
	fun parallelismBelowOneIsRejected() {
		// 1 is accepted and returns normally.
		checkParallelism(1)
		val e = assertThrows(IllegalArgumentException::class.java) { checkParallelism(0) }
		assertEquals("Expected positive parallelism level, but got 0", e.message)
	}

	@Test
	fun uncaughtExceptionReachesEveryHandlerThenTheThreadsHandler() {
		val thread = Thread.currentThread()
		val reported = mutableListOf<Throwable>()
		// handleUncaughtException is called on this thread here, so each report reaches this
		// handler.
		thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> reported += e }
		try {
			val broken = IllegalStateException("handler broke")
			// Each handler throws broken, and each such throw is reported wrapped, with broken as
			// the cause and the original exception suppressed in it.
			ThrowingHandler.failure = { broken }
			val exception = RuntimeException("boom")
			handleUncaughtException(EmptyCoroutineContext, exception)
			assertEquals(3, reported.size)
			for (wrapped in reported.take(2)) {
				assertSame(broken, wrapped.cause)
				assertSame(exception, wrapped.suppressed.single())
			}
			// After both handler reports, the original exception itself reaches the thread's
			// handler.
			assertSame(exception, reported[2])
			assertTrue(exception.suppressed.single() is n5.e_2)

			reported.clear()
			// When a handler rethrows the exception it was given, that same exception is reported,
			// not a wrapper.
			ThrowingHandler.failure = { it }
			val rethrown = RuntimeException("again")
			handleUncaughtException(EmptyCoroutineContext, rethrown)
			assertEquals(listOf(rethrown, rethrown, rethrown), reported)
		} finally {
			ThrowingHandler.failure = null
			// Reset so the failure hook and handler do not leak into other tests.
			thread.uncaughtExceptionHandler = null
		}
	}

	@Test
	fun interleaveAlternatesAndRefusesUnevenLengths() {
		assertEquals("axbyc", interleave("abc", "xy"))
		// Both a first string shorter than the second and one two characters longer are refused.
		assertThrows(IllegalArgumentException::class.java) { interleave("a", "xy") }
		assertThrows(IllegalArgumentException::class.java) { interleave("abc", "x") }
	}

	/** A collection that reports [size] but yields [items]. */
	private fun hinted(size: Int, vararg items: Any?) = object : AbstractCollection<Any?>() {
		override val size = size

		override fun iterator() = items.iterator()
	}

	@Test
	fun toObjectArrayFollowsTheIteratorRatherThanTheSize() {
		// A reported size of 3 with one item gives one element, and a size of 2 with three items
		// gives three: the size is only a hint.
		assertArrayEquals(arrayOf<Any?>(1), toObjectArray(hinted(3, 1)))
		assertArrayEquals(arrayOf<Any?>(1, 2, 3), toObjectArray(hinted(2, 1, 2, 3)))
		// With no items, the shared EMPTY_ARRAY_OBJECT comes back instead of a new array.
		assertSame(CoroutineHelpers.EMPTY_ARRAY_OBJECT, toObjectArray(hinted(2)))
	}

	@Test
	fun toArrayFillsALargeEnoughArrayOrMakesOneOfItsType() {
		val large = arrayOf<Any?>("x", "x", "x", "x")
		assertSame(large, toArray(listOf("a", "b"), large))
		// Filled in place: the slot right after the last element is nulled and the slots beyond it
		// keep their old value.
		assertArrayEquals(arrayOf<Any?>("a", "b", null, "x"), large)

		@Suppress("UNCHECKED_CAST")
		val made = toArray(listOf("a", "b"), arrayOfNulls<String>(1) as Array<Any?>)
		assertEquals(String::class.java, made.javaClass.componentType)
		assertArrayEquals(arrayOf<Any?>("a", "b"), made)

		val empty = arrayOf<Any?>("x")
		toArray(emptyList<Any>(), empty)
		// Even with no elements, the first slot is set to null.
		assertNull(empty[0])
	}

	@Test
	fun taskContinuationsGiveTheirCodes() {
		val task = Tasks.forResult<Any?>("done")
		assertEquals(-1, CoroutineHelpers.instance.then(task))
		assertEquals(403, TransportHelpers.instance.then(task))
	}

	@Test
	fun diskCacheKeepsNothing() {
		val key = object : f.f_2 {}
		CoroutineHelpers.instance.b(key, object : h.g_2 {})
		// A read right after a write of the same key still gives null.
		assertNull(CoroutineHelpers.instance.a(key))
	}
}
