/*
 * Runs two Android-dependent helpers under Robolectric. The first is a broadcast receiver lookup,
 * checked before and after a receiver with a matching filter is registered on the shadow package
 * manager. The second is a debug log call whose formatted message must appear under the tag
 * "TransportRuntime." plus the given name.
 */
package app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.coroutines.CoroutineHelpers
import app.transport.TransportHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AndroidHelpersTest {

	@Test
	fun broadcastReceiversMatchAnIntent() {
		val context = RuntimeEnvironment.getApplication()
		val intent = Intent("app.test.PING")
		// Checked before any registration, so the later true result can only come from the
		// receiver added below.
		assertFalse(CoroutineHelpers.hasBroadcastReceivers(context, intent))
		val receiver = ComponentName(context, "app.Receiver")
		// Registers the component first, then gives it a filter for the same action the intent
		// carries.
		shadowOf(context.packageManager).addReceiverIfNotPresent(receiver)
		shadowOf(context.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("app.test.PING"))
		assertTrue(CoroutineHelpers.hasBroadcastReceivers(context, intent))
	}

	@Test
	fun debugLogLineIsTagged() {
		TransportHelpers.logDebug("Uploader", "sent %d events", 3)
		// The tag "Uploader" is expected as "TransportRuntime.Uploader"; single() also fails the
		// test if more than one line was logged under it.
		assertEquals("sent 3 events", ShadowLog.getLogsForTag("TransportRuntime.Uploader").single().msg)
	}
}
