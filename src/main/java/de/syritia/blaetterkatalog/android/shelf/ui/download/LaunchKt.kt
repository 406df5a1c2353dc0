package de.syritia.blaetterkatalog.android.shelf.ui.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs [block] as a coroutine on the main thread.
 */
fun launch(block: suspend CoroutineScope.() -> Unit) {
    // Not tied to any lifecycle; the caller gets no Job to cancel.
    GlobalScope.launch(Dispatchers.Main) { block() }
}
