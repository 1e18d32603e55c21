/*
 * Collects static helpers for launching coroutines, reporting uncaught coroutine exceptions,
 * joining strings, and copying collections into arrays. The array copies iterate the collection
 * and do not trust its reported size, so they still work if the collection shrinks or grows while
 * being copied. startCoroutine merges the scope's context, adds the default dispatcher when no e_2
 * element is present, creates a c0_2 and then starts it according to i_2.c(1).
 * handleUncaughtException tries every registered handler first and then always reports to the
 * thread's handler. The instance overrides return fixed results.
 */
package app.coroutines

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import com.bumptech.glide.i_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.videoat.downvidup.R
import java.io.File
import java.util.Arrays
import j5.c0_2
import j5.g0_2
import j5.q_2
import j5.r_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import n5.c_2
import n5.t_2
import o3.l_2
import v4.e_2

class CoroutineHelpers : j.a_2, Continuation<Any?, Any?> {

	companion object {

		/**
		 * Fallback length used by toObjectArray and toArray once the 1.5x growth formula
		 * overflows.
		 */
		private const val MAX_SAFE_SIZE_ARRAY = 2147483645

		/**
		 * Shared zero-length result, so every empty conversion returns this same instance.
		 */
		val EMPTY_ARRAY_OBJECT: Array<Any?> = arrayOfNulls<Any>(0)

		val shapeAttrs = intArrayOf(
				R.attr.background_Alpha,
				R.attr.background_Color,
				R.attr.background_ColorType,
				R.attr.background_Gradient_Angle,
				R.attr.background_Gradient_Color0,
				R.attr.background_Gradient_Color1,
				R.attr.background_Gradient_Color2,
				R.attr.background_Gradient_Color3,
				R.attr.background_Gradient_Color4,
				R.attr.background_Gradient_Color5,
				R.attr.background_Gradient_Color6,
				R.attr.background_Gradient_ColorEnd,
				R.attr.background_Gradient_OffCenter_X,
				R.attr.background_Gradient_OffCenter_Y,
				R.attr.background_Type,
				com.karumi.dexter.R.attr.cornerRadius,
				R.attr.cornerRadius_BottomLeft,
				R.attr.cornerRadius_BottomRight,
				R.attr.cornerRadius_TopLeft,
				R.attr.cornerRadius_TopRight,
				R.attr.corner_Type,
				R.attr.shadow0_Inner_Alpha,
				R.attr.shadow0_Inner_Angle,
				R.attr.shadow0_Inner_Blur,
				R.attr.shadow0_Inner_Color,
				R.attr.shadow0_Inner_Distance,
				R.attr.shadow0_Outer_Alpha,
				R.attr.shadow0_Outer_Angle,
				R.attr.shadow0_Outer_Blur,
				R.attr.shadow0_Outer_Color,
				R.attr.shadow0_Outer_Distance,
				R.attr.shadow1_Inner_Alpha,
				R.attr.shadow1_Inner_Angle,
				R.attr.shadow1_Inner_Blur,
				R.attr.shadow1_Inner_Color,
				R.attr.shadow1_Inner_Distance,
				R.attr.shadow1_Outer_Alpha,
				R.attr.shadow1_Outer_Angle,
				R.attr.shadow1_Outer_Blur,
				R.attr.shadow1_Outer_Color,
				R.attr.shadow1_Outer_Distance,
				R.attr.shadow_Outer_Area,
				R.attr.stroke_Alpha,
				R.attr.stroke_CapType,
				R.attr.stroke_Color,
				R.attr.stroke_ColorType,
				R.attr.stroke_DashSize,
				R.attr.stroke_GapSize,
				R.attr.stroke_Gradient_Angle,
				R.attr.stroke_Gradient_Color0,
				R.attr.stroke_Gradient_Color1,
				R.attr.stroke_Gradient_Color2,
				R.attr.stroke_Gradient_Color3,
				R.attr.stroke_Gradient_Color4,
				R.attr.stroke_Gradient_Color5,
				R.attr.stroke_Gradient_Color6,
				R.attr.stroke_Gradient_ColorEnd,
				R.attr.stroke_Gradient_OffCenter_X,
				R.attr.stroke_Gradient_OffCenter_Y,
				R.attr.stroke_Type,
				R.attr.stroke_Width
		)

		val instance = CoroutineHelpers()

		/**
		 * Throwable.addSuppressed throws IllegalArgumentException when given its own receiver, so
		 * that case is skipped.
		 */
		fun Throwable.addSuppressedException(exception: Throwable) {
			if (this !== exception) addSuppressed(exception)
		}

		/**
		 * Checks whether at least one broadcast receiver matches the [Intent].
		 */
		fun hasBroadcastReceivers(ctx: Context, intent: Intent): Boolean {
			// Passes 0 as the flags; a null result is treated the same as an empty list.
			val broadcastReceivers: List<ResolveInfo>? = ctx.getPackageManager().queryBroadcastReceivers(intent, 0)
			return broadcastReceivers != null && broadcastReceivers.size > 0
		}

		fun startCoroutine(scope: c_2, completion: Function2<Any?, Any?, Any?>): c0_2<Any?> {
			val emptyContext = EmptyCoroutineContext
			var addedContext: CoroutineContext = emptyContext
			var scopeContext: CoroutineContext = scope.a
			// The fold with r_2.b reports whether the scope context has elements that need
			// rewriting; only then does the fold with q_2 run.
			val scopeHasCopyable = scopeContext.fold(false, r_2.b)
			// The result is discarded, because the added context is always empty here and
			// addedHasCopyable is fixed at false.
			emptyContext.fold(false, r_2.b)
			val addedHasCopyable = false
			if (scopeHasCopyable || addedHasCopyable) {
				val leftover = Ref.ObjectRef<Any?>()
				leftover.element = addedContext
				// q_2 may replace leftover.element while folding, and the replacement becomes
				// addedContext.
				scopeContext = scopeContext.fold(addedContext, q_2(leftover))
				if (addedHasCopyable) {
					leftover.element = (leftover.element as CoroutineContext).fold(addedContext, j5.p_2.b)
				}
				addedContext = leftover.element as CoroutineContext
			}
			val combined: CoroutineContext = scopeContext + addedContext
			val defaultDispatcher: o5.c_2 = g0_2.a
			// fall back to the default dispatcher when no interceptor is present
			val context: CoroutineContext = if (combined !== defaultDispatcher && combined[e_2] == null) {
				combined + defaultDispatcher
			} else {
				combined
			}

			val coroutine = c0_2<Any?>(context, true)
			// branch on the start mode
			when (i_2.c(1)) {
				0 -> {
					try {
						// Wraps completion with g.a_2.c, intercepts it with e and resumes it with
						// null; if that throws, the coroutine is completed with the g.a_2.d
						// failure and the error is rethrown.
						g.a_2.j(g.a_2.e(g.a_2.c(coroutine, coroutine, completion)), null)
					} catch (e: Throwable) {
						coroutine.resumeWith(g.a_2.d(e))
						throw e
					}
				}
				1 -> {
				}
				// Resumes the intercepted continuation with Unit and does not catch any exception.
				2 -> g.a_2.e(g.a_2.c(coroutine, coroutine, completion)).resumeWith(Unit)
				3 -> {
					// Runs the block directly on this thread with t_2.c applied to the coroutine's
					// context; the finally restores the old value even if the block throws, and a
					// thrown error becomes the g.a_2.d result.
					val outcome: Any? = try {
						val coroutineContext = coroutine.c
						val oldValue = t_2.c(coroutineContext, null)
						try {
							completion.invoke(coroutine, coroutine)
						} finally {
							t_2.a(coroutineContext, oldValue)
						}
					} catch (e: Throwable) {
						g.a_2.d(e)
					}
					// A COROUTINE_SUSPENDED result means the block resumes the coroutine later
					// itself, so only a direct result or a failure completes it here.
					if (outcome !== COROUTINE_SUSPENDED) {
						coroutine.resumeWith(outcome)
					}
				}
				else -> throw NoWhenBranchMatchedException()
			}
			return coroutine
		}

		fun checkParallelism(parallelism: Int) {
			// For example, 0 and -3 both throw, and 1 passes.
			if (parallelism < 1) {
				throw IllegalArgumentException("Expected positive parallelism level, but got $parallelism")
			}
		}

		fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
			// If a handler throws, that error goes to the thread's handler and the loop moves on
			// to the next handler.
			for (handler in n5.d_2.a) {
				try {
					handler.k(context, exception)
				} catch (t: Throwable) {
					val currentThread = Thread.currentThread()
					// A handler that rethrows the same exception has it passed on unchanged; any
					// other error is wrapped, with the original exception attached as suppressed.
					val exceptionCause = if (exception === t) exception else RuntimeException("Exception while trying to handle coroutine exception", t).apply {
						this.addSuppressedException(exception)
					}
					currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exceptionCause)
				}
			}

			try {
				// Failures while attaching n5.e_2(context) are swallowed, so the report below
				// always happens.
				exception.addSuppressedException(n5.e_2(context))
			} catch (e: Throwable) {
			}

			val currentThread = Thread.currentThread()
			currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
		}


		fun interleave(a: String, b: String): String {
			val diff = a.length - b.length
			// a must be as long as b or one character longer: interleave("ace", "bd") gives
			// "abcde", and interleave("ab", "abc") throws.
			if (diff < 0 || diff > 1) {
				throw IllegalArgumentException(
					"Invalid input received"
				)
			}
			val stringBuilder: StringBuilder = StringBuilder(a.length + b.length)
			var i = 0
			while (i < a.length) {
				stringBuilder.append(a[i])
				if (b.length > i) {
					stringBuilder.append(b[i])
				}
				i++
			}
			return stringBuilder.toString()
		}

		fun toObjectArray(c: Collection<*>): Array<Any?> {
			val size: Int = c.size
			// Both an empty size and an iterator that is already empty return the shared empty
			// array.
			if (size == 0) {
				return EMPTY_ARRAY_OBJECT
			}
			val it: Iterator<*> = c.iterator()
			if (!it.hasNext()) {
				return EMPTY_ARRAY_OBJECT
			}
			var result: Array<Any?> = arrayOfNulls<Any>(size)
			var i: Int = 0
			while (true) {
				result[i++] = it.next()
				if (i >= result.size) {
					if (!it.hasNext()) {
						return result
					}
					// Grows by about 1.5x: when i is 4, (13 >>> 1) gives 6; when i is 10, it gives
					// 15.
					var newSize = (i * 3 + 1).ushr(1)
					// newSize can be no larger than i only after i * 3 + 1 overflows; growth then
					// jumps to the cap, or throws if the array is already at the cap.
					if (newSize <= i) {
						if (i >= MAX_SAFE_SIZE_ARRAY) throw OutOfMemoryError()
						newSize = MAX_SAFE_SIZE_ARRAY
					}
					result = Arrays.copyOf(result, newSize)
				} else {
					if (!it.hasNext()) {
						// The collection yielded fewer elements than its size said, so the array
						// is trimmed: a size of 5 with 3 elements gives a length-3 array.
						return Arrays.copyOf(result, i)
					}
				}
			}
		}

		/**
		 * Fills a when it is large enough, and otherwise allocates a new array with a's component
		 * type; the array grows and is trimmed the same way as in toObjectArray.
		 */
		fun toArray(c: Collection<*>, a: Array<Any?>): Array<Any?> {
			val size: Int = c.size
			if (size == 0) {
				// For an empty collection, slot 0 of a non-empty a is set to null to mark the end.
				if (a.isNotEmpty()) a[0] = null
				return a
			}
			val it: Iterator<*> = c.iterator()
			if (!it.hasNext()) {
				if (a.isNotEmpty()) a[0] = null
				return a
			}
			@Suppress("UNCHECKED_CAST") var result: Array<Any?> = if (size <= a.size) {
				a
			} else  {
				java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<Any?>
			}
			var i: Int = 0
			while (true) {
				result[i++] = it.next()
				if (i >= result.size) {
					if (!it.hasNext()) {
						return result
					}
					var newSize = (i * 3 + 1).ushr(1)
					if (newSize <= i) {
						if (i >= MAX_SAFE_SIZE_ARRAY) throw OutOfMemoryError()
						newSize = MAX_SAFE_SIZE_ARRAY
					}
					result = Arrays.copyOf(result, newSize)
				} else {
					if (!it.hasNext()) {
						// A reused array keeps its length and gets null just after the last
						// element; an array allocated here is trimmed to size instead.
						if (result === a) {
							a[i] = null

							return a
						} else {
							return Arrays.copyOf(result, i)
						}
					}
				}
			}
		}
	}

	override fun then(task: Task<Any?>): Any? {
		// The value of l_2.b is evaluated and discarded; the result is always -1.
		l_2.b
		return -1
	}

	override fun a(key: f.f_2): File? {
		// Always returns null, whatever the key.
		return null
	}

	/**
	 * Does nothing with the key or the writer.
	 */
	override fun b(key: f.f_2, writer: h.g_2) {
	}
}
