// Plain stand-in for the analytics service, which is not rebuilt: it gives a connector made for the container it is handed.
package com.google.firebase.analytics.connector.internal

import k2.y_2

object AnalyticsConnectorRegistrar {
	@JvmStatic
	fun `_lambda$getComponents$0`(container: y_2): Any = Connector(container)

	class Connector(val container: y_2)
}
