/*
 * Provides helpers for a tree of nodes: estimating their size, converting values to priority nodes
 * and checking that a priority is valid. It also holds helpers for '/'-separated paths, resuming a
 * continuation from a finished f0_2 task, reading bounded system properties, mapping Kotlin
 * classes to boxed Java classes, and logging and assertions. estimateSubtreeSize walks child nodes
 * recursively and relies on estimateNodeSize for leaves. getSystemInt works out its bounds from
 * mask bits and then delegates to getSystemLong. The two instance overrides are fixed: one
 * delegates to the analytics registrar and the other returns 403.
 */
package app.transport

import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.videoat.downvidup.R
import j5.f0_2
import j5.s_2
import k2.f_2
import k2.y_2
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import n5.t_2
import o3.q0_2
import u2.i_2
import y2.g_2
import y2.k_2
import y2.l_2
import y2.n_2
import y2.o_2
import y2.r_2

class TransportHelpers : f_2, Continuation<Any?, Any?> {

	companion object {

		val instance = TransportHelpers()

		val scalableAttrs = intArrayOf(R.attr.uvv_scalable)

		val videoViewAttrs = intArrayOf(R.attr.uvv_autoRotation, R.attr.uvv_fitXY)

		val NO_DECISION = q0_2("NO_DECISION", 1)

		val CONDITION_FALSE = q0_2("CONDITION_FALSE", 1)

		val continuation = TransportHelpers()

		fun estimateNodeSize(node: k_2): Long {
			// Leaf cost is 8 for f_2 or l_2, 4 for a_2, and 2 plus the string length for r_2; any
			// other type throws. For example, an r_2 holding "abc" with an empty a costs 5.
			var size = (if (node is y2.f_2 || node is l_2) 8 else if (node is y2.a_2) 4 else if (node is r_2) 2 + node.value.length else throw IllegalArgumentException("Unknown leaf node type: " + node.javaClass)).toLong()
			if (node.a.isEmpty()) {
				return size
			} else {
				// A non-empty a adds a fixed 24 plus a's own leaf estimate.
				size += (12 + 12) + estimateNodeSize(node.a as k_2)
			}
			return size
		}

		fun estimateSubtreeSize(node: n_2): Long {
			if (node.isEmpty()) {
				return 4L
			}
			// A leaf is measured as a leaf; anything else is expected to be a c_2 with children.
			if (node.C()) {
				return estimateNodeSize(node as k_2)
			}
			i_2.b("Unexpected node type: " + node.javaClass, node is y2.c_2)
			var size = 1L
			// Each child adds its key length plus 4 and its subtree: one child with key "ab" and
			// an empty value gives 1 + 6 + 4 = 11.
			for (child in node) {
				size += child.a.a.length + 4
				size += estimateSubtreeSize(child.b_3)
			}

			return if (!node.y().isEmpty()) {
				size + (4 + 8) + estimateNodeSize(node.y() as k_2)
			} else size
		}

		fun nodeFromValue(value: Any?): n_2 {
			var priority: n_2 = o_2.a(value)
			// An l_2 from o_2.a is turned into an f_2 holding the same number as a double before
			// it is validated.
			priority = if (priority is l_2) {
				y2.f_2(priority.value.toDouble(), g_2.e)
			} else {
				priority
			}
			if (!isValidPriority(priority)) {
				throw m2.c_2("Node" + " contains invalid priority: Must be a string, double, ServerValue, or null")
			}
			return priority
		}

		fun resumeWithResult(task: f0_2<Any?>, frame: v4.d_2<Any?>, reuseContinuation: Boolean) {
			val result: Any?
			val state = task.f()
			// An exception from the task becomes a g.a_2.d failure result; otherwise d(state)
			// supplies the value.
			val exception = task.c(state)
			result = if (exception != null) {
				g.a_2.d(exception)
			} else {
				task.d(state)
			}
			if (reuseContinuation) {
				with (frame as n5.f_2<Any?>) {
					val context = e.context
					// t_2.c installs thread context for g_3 and returns the previous value, which
					// the finally restores after resumption whether or not it throws.
					val oldValue: Any? = t_2.c(context, g_3)
					val newContext = if (oldValue !== t_2.a_5) s_2.a(
						e,
						context
					) else null
					try {
						e.resumeWith(result)
					} finally {
						if (newContext != null) {
							throw NullPointerException()
						}
						t_2.a(context, oldValue)
					}
				}
			} else {
				frame.resumeWith(result)
			}
		}

		fun rangeOf(first: Int, endExclusive: Int): IntRange {
			// endExclusive - 1 would wrap to Int.MAX_VALUE here, so that case returns IntRange.EMPTY
			// instead.
			return if (endExclusive <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(first, endExclusive - 1)
		}

		/**
		 * Joins segments without a leading slash, so ["a", "b"] becomes "a/b"; only an empty list
		 * gives "/".
		 */
		fun pathToString(pathList: List<String>): String {
			if (pathList.isEmpty()) {
				return "/"
			} else {
				val builder = StringBuilder()
				var first = true
				for (segment in pathList) {
					if (!first) {
						builder.append("/")
					}
					builder.append(segment)
					first = false
				}
				return builder.toString()
			}
		}

		fun splitPath(path: String): ArrayList<String> {
			val pieces = ArrayList<String>()
			// A limit of 0 keeps every piece, and empty pieces are dropped, so "//a//b/" gives [a,
			// b].
			val pathEntries = path.split("/".toRegex(), 0).toTypedArray()
			for (i in pathEntries.indices) {
				if (pathEntries[i].isNotEmpty()) {
					pieces.add(pathEntries[i])
				}
			}
			return pieces
		}

		/**
		 * Returns defaultValue when the property is unset or a SecurityException blocks reading
		 * it; otherwise parses base 10, and both an unparseable value and an out-of-range value
		 * throw IllegalStateException.
		 */
		fun getSystemLong(defaultValue: Long, minValue: Long, maxValue: Long, propertyName: String): Long {
			n5.s_2.a
			val systemPropertyValue: String? = try {
				System.getProperty(propertyName)
			} catch (e: SecurityException) {
				null
			}
			if (systemPropertyValue == null) {
				return defaultValue
			}
			val radix = 10
			if (radix > IntRange(2, 36).last) {
				throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
			}
			val len = systemPropertyValue.length
			// parses the value by accumulating it negatively, like Long.parseLong
			val result: Long? = when {
				len == 0 -> null
				// A first character below '0' is allowed only as a '+' or '-' sign followed by
				// digits, so "-" alone, " 5" and "" all fail.
				systemPropertyValue[0] < '0' -> {
					when {
						len == 1 -> null
						systemPropertyValue[0] == '-' -> Triple(Long.MIN_VALUE, 1, true)
						systemPropertyValue[0] == '+' -> Triple(-Long.MAX_VALUE, 1, false)
						else -> null
					}
				}
				else -> Triple(-Long.MAX_VALUE, 0, false)
			}?.let { (limit, startIndex, isNegative) ->
				var limitForMaxRadix = -256204778801521550L
				var i = startIndex
				var accumulated = 0L
				while (i < len) {
					val digit = Character.digit(systemPropertyValue[i].code, radix)
					if (digit < 0) {
						return@let null
					}
					// Rejects values whose magnitude would overflow when multiplied by the radix,
					// using limit / radix as the bound.
					if (accumulated < limitForMaxRadix) {
						if (limitForMaxRadix != -256204778801521550L) {
							return@let null
						}
						limitForMaxRadix = limit / radix
						if (accumulated < limitForMaxRadix) {
							return@let null
						}
					}
					val scaled = accumulated * radix
					// Digits are subtracted, so falling below limit means the value is out of
					// range for the sign.
					if (scaled < limit + digit) {
						return@let null
					}
					accumulated = scaled - digit
					i++
				}
				if (isNegative) accumulated else -accumulated
			}
			if (result == null) {
				throw IllegalStateException(
						"System property '" + propertyName + "' has " +
								"unrecognized value '" + systemPropertyValue + '\'')
			}
			if (result in minValue..maxValue) {
				return result
			} else {
				throw IllegalStateException("System property '" + propertyName + "' should be in " +
						"range " + minValue + ".." + maxValue + ", " +
						"but is '" + result + '\'')
			}
		}

		fun getSystemInt(propertyName: String, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int {
			// Bit 4 forces the lower bound to 1 and bit 8 removes the upper bound: mask 12 gives
			// 1..Int.MAX_VALUE.
			val lower = if ((mask and 4) != 0) 1 else minValue
			val upper = if ((mask and 8) != 0) Int.MAX_VALUE else maxValue
			return getSystemLong(defaultValue.toLong(), lower.toLong(), upper.toLong(), propertyName).toInt()
		}

		fun getJavaClass(kClass: KClass<*>): Class<*> {
			// Only ClassReference instances are accepted; any other KClass fails the cast.
			val jClass: Class<*> = (kClass as ClassReference).jClass
			if (!jClass.isPrimitive) {
				return jClass
			}
			// Primitive classes map to their boxed counterparts, and void maps to Void.
			return when (jClass.name) {
				"boolean" -> Boolean::class.javaObjectType
				"char" -> Char::class.javaObjectType
				"byte" -> Byte::class.javaObjectType
				"short" -> Short::class.javaObjectType
				"int" -> Int::class.javaObjectType
				"float" -> Float::class.javaObjectType
				"long" -> Long::class.javaObjectType
				"double" -> Double::class.javaObjectType
				"void" -> Void::class.java
				else -> jClass
			}
		}

		// Prefixes the tag with the transport runtime name.
		fun withTag(tag: String): String {
			return "TransportRuntime.$tag"
		}

		fun logDebug(tag: String, format: String, obj: Any?) {
			// The format string gets exactly one argument, obj.
			Log.d(withTag(tag), String.format(format, obj))
		}

		fun hardAssert(condition: Boolean, format: String?, vararg obj: Any?) {
			if (!condition) {
				// The format is read only when the condition fails, and a null format then throws
				// a NullPointerException instead.
				throw AssertionError("hardAssert failed: " + String.format(format!!, *obj))
			}
		}

		// Returns true if this node is a valid priority node.
		fun isValidPriority(node: n_2): Boolean {
			// A valid priority has no priority of its own and is empty, an f_2, an r_2 or an e_2.
			return (node.y().isEmpty()
					&& (node.isEmpty() || node is y2.f_2
							|| node is r_2
							|| node is y2.e_2))
		}

		fun onFrameSuspended(frame: v4.d_2<*>) {
		}

		/**
		 * Gives the same result as splitPath.
		 */
		fun parseSegments(path: String): ArrayList<String> = splitPath(path)
	}

	override fun b(container: y_2): Any? {
		// Hands the container to the analytics registrar's component lambda.
		return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
	}

	override fun then(task: Task<Any?>): Any? {
		// The value of o3.l_2.b is evaluated and discarded; the result is always 403.
		o3.l_2.b
		return 403
	}
}
