/*
 * Flow that collects its upstream through a MainActivityHCollector wrapping the caller's
 * collector.
 */
package eu.kanade.tachiyomi.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainActivityHFlow(
    private val flow: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call collects the upstream again.
        flow.collect(MainActivityHCollector(collector))
    }
}
