/*
 * Tests the transport and database helpers: marker names, size estimates and priority parsing for
 * y2 snapshot nodes, and a dispatched continuation under a thread context element. It also covers
 * ranges, path splitting and joining, bounded system property reads, class lookup, hardAssert and
 * the component factory. ThreadName's ThreadLocal is read inside the continuation and again
 * afterwards, which shows that it was both set and restored.
 */
package app.transport

import app.transport.TransportHelpers.Companion.CONDITION_FALSE
import app.transport.TransportHelpers.Companion.NO_DECISION
import app.transport.TransportHelpers.Companion.estimateNodeSize
import app.transport.TransportHelpers.Companion.estimateSubtreeSize
import app.transport.TransportHelpers.Companion.getJavaClass
import app.transport.TransportHelpers.Companion.getSystemInt
import app.transport.TransportHelpers.Companion.getSystemLong
import app.transport.TransportHelpers.Companion.hardAssert
import app.transport.TransportHelpers.Companion.isValidPriority
import app.transport.TransportHelpers.Companion.nodeFromValue
import app.transport.TransportHelpers.Companion.parseSegments
import app.transport.TransportHelpers.Companion.pathToString
import app.transport.TransportHelpers.Companion.rangeOf
import app.transport.TransportHelpers.Companion.splitPath
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import j5.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.CoroutineContext
import v4.d_2
import y2.a_2
import y2.e_2
import y2.g_2
import y2.o_2
import y2.r_2

/** Sets [threadName] while a coroutine runs. */
class ThreadName(private val name: String) : ThreadContextElement {
	override val key get() = Key

	/**
	 * Returns the previous value as the old state, null if none was set, and restoreThreadContext
	 * puts it back.
	 */
	override fun updateThreadContext(context: CoroutineContext): Any? = threadName.get().also { threadName.set(name) }

	override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) = threadName.set(oldState as String?)

	companion object Key : CoroutineContext.Key<ThreadName> {
		// One ThreadLocal shared by all ThreadName instances, kept in the companion so the test
		// can read it outside any coroutine.
		val threadName = ThreadLocal<String>()
	}
}

class TransportHelpersTest {

	@Test
	fun markersPrintTheirNames() {
		assertEquals("<NO_DECISION>", NO_DECISION.toString())
		assertEquals("<CONDITION_FALSE>", CONDITION_FALSE.toString())
	}

	@Test
	fun leafSizeCountsItsValueAndPriority() {
		// Both leaves use the empty node as priority; the string "abc" counts 5 and the boolean
		// counts 4.
		assertEquals(5L, estimateNodeSize(r_2("abc", g_2.e)))
		assertEquals(4L, estimateNodeSize(a_2(true, g_2.e)))
		// A 1.5 double priority adds 24 + 8 to the string leaf's own 5, for 37 in total.
		assertEquals(5L + 24 + 8, estimateNodeSize(r_2("abc", y2.f_2(1.5, g_2.e))))
		// A server value, a map with ".sv", has no size estimate and is refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException::class.java) { estimateNodeSize(e_2(mapOf(".sv" to "timestamp"), g_2.e)) }
	}

	@Test
	fun treeSizeAddsNamesChildrenAndPriority() {
		// The expected total for one child "ab" with a 1.5 priority is 1 + 6 + 5 + 12 + 8 = 32.
		assertEquals(1L + (2 + 4) + 5 + (4 + 8) + 8, estimateSubtreeSize(o_2.a(mapOf("ab" to "xyz", ".priority" to 1.5))))
		assertEquals(4L, estimateSubtreeSize(g_2.e))
		// A lone leaf counts as a tree just as estimateNodeSize counts it: 5 for "abc".
		assertEquals(5L, estimateSubtreeSize(o_2.a("abc")))
	}

	@Test
	fun priorityNodeComesFromAPlainValue() {
		// A Long priority becomes a double-valued leaf, 5 becoming 5.0.
		assertEquals(5.0, (nodeFromValue(5L) as y2.f_2).value, 0.0)
		assertEquals("a", (nodeFromValue("a") as r_2).value)
		assertSame(g_2.e, nodeFromValue(null))
		// A map with ".sv" stays a server value node instead of being parsed as children.
		assertTrue(nodeFromValue(mapOf(".sv" to "timestamp")) is e_2)
	}

	@Test
	fun invalidPrioritiesAreRefused() {
		// A map of children is not a valid priority and is refused with the database's exception.
		assertThrows(m2.c_2::class.java) { nodeFromValue(mapOf("a" to 1)) }
		// A leaf that itself carries a priority is not accepted as a priority.
		assertFalse(isValidPriority(r_2("a", y2.f_2(1.0, g_2.e))))
	}

	@Test
	fun dispatchedTaskResumesItsContinuationUnderTheContextsThreadValue() {
		val seen = mutableListOf<Any?>()
		val frame = object : d_2<Any?> {
			override val context: CoroutineContext = ThreadName("coroutine")

			override fun resumeWith(result: Any?) {
				seen += result
				seen += ThreadName.threadName.get()
			}
		}
		// The executor runs each task inline on this thread, so both resumes finish before the
		// assertions.
		val dispatched = o5.c_2 { it.run() }.interceptContinuation(frame)
		dispatched.resumeWith("value")
		val boom = IllegalStateException()
		dispatched.resumeWith(g.a_2.d(boom))
		// While the continuation ran, the ThreadLocal held the element's "coroutine" value.
		assertEquals(listOf("value", "coroutine"), seen.take(2))
		// A failure reaches the continuation as the Failure wrapper, with the original exception
		// inside.
		assertSame(boom, (seen[2] as g.a_2.Failure).exception)
		// Afterwards the ThreadLocal is back to null, the value it held before the first resume.
		assertNull(ThreadName.threadName.get())
	}

	@Test
	fun rangeEndsBeforeItsExclusiveEnd() {
		// The end is exclusive: 1 and 4 give 1..3.
		assertEquals("1..3", rangeOf(1, 4).toString())
		// An end of Int.MIN_VALUE still gives the shared empty range instead of wrapping around.
		assertSame(IntRange.EMPTY, rangeOf(0, Int.MIN_VALUE))
	}

	@Test
	fun pathSegmentsJoinAndSplit() {
		assertEquals("a/b", pathToString(listOf("a", "b")))
		assertEquals("/", pathToString(emptyList()))
		// Splitting drops the empty segments made by the leading, doubled and trailing slashes.
		assertEquals(listOf("a", "b"), splitPath("/a//b/"))
		assertEquals(listOf("a", "b"), parseSegments("a/b"))
	}

	@Test
	fun systemPropertyIsReadWithinItsBounds() {
		val name = "app.transport.test"
		System.clearProperty(name)
		// With the property unset, the default 7 comes back.
		assertEquals(7L, getSystemLong(7, 0, 10, name))
		System.setProperty(name, "-9223372036854775808")
		// Long.MIN_VALUE's decimal form parses and passes when it equals the lower bound.
		assertEquals(Long.MIN_VALUE, getSystemLong(0, Long.MIN_VALUE, 0, name))
		System.setProperty(name, "+11")
		// A leading plus sign is accepted; the same value passes with 8 as the last argument and
		// throws with 0.
		assertEquals(11, getSystemInt(name, 0, 0, 10, 8))
		assertThrows(IllegalStateException::class.java) { getSystemInt(name, 0, 0, 10, 0) }
		System.setProperty(name, "0")
		assertThrows(IllegalStateException::class.java) { getSystemInt(name, 0, 0, 10, 4) }
		// An empty string, a lone sign, trailing letters and one past Long.MAX_VALUE all fail with
		// a message giving the property name and its raw value.
		for (value in listOf("", "-", "12a", "9223372036854775808")) {
			System.setProperty(name, value)
			val e = assertThrows(IllegalStateException::class.java) { getSystemLong(0, Long.MIN_VALUE, Long.MAX_VALUE, name) }
			assertEquals("System property '$name' has unrecognized value '$value'", e.message)
		}
		// Cleared so later tests start without the property.
		System.clearProperty(name)
	}

	@Test
	fun classReferenceGivesTheBoxedJavaClass() {
		// The KClass of primitive int gives the boxed Integer class.
		assertEquals(Int::class.javaObjectType, getJavaClass(Int::class.javaPrimitiveType!!.kotlin))
		assertEquals(String::class.java, getJavaClass(String::class))
	}

	@Test
	fun hardAssertThrowsWithItsFormattedMessage() {
		hardAssert(true, null)
		val e = assertThrows(AssertionError::class.java) { hardAssert(false, "bad %s at %d", "x", 3) }
		// The message is the format string filled with its arguments, prefixed by "hardAssert
		// failed: ".
		assertEquals("hardAssert failed: bad x at 3", e.message)
	}

	@Test
	fun componentFactoryGivesTheConnectorMadeForItsContainer() {
		val container = object : k2.y_2 {}
		// The factory's result is a connector that holds the very container passed in.
		val connector = TransportHelpers.instance.b(container) as AnalyticsConnectorRegistrar.Connector
		assertSame(container, connector.container)
	}
}
