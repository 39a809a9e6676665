package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Sends the controller's constraint state to the channel until the channel is closed
fun constraintTrackLambda(controller: ns<Any?>): suspend ProducerScope<wf0>.() -> Unit = {
    val scope = this
    val listener: hf0<Any?> =
        object : hf0<Any?> {
            override fun a(p: Any?) {
                // trySend never suspends; if the channel is full or closed, the value is dropped.
                scope.channel.trySend(if (controller.e(p)) wf0.b(controller.d()) else wf0.a.a)
            }
        }
    val tracker = controller.a
    // The first registered listener starts the tracker; each new listener gets the current state
    synchronized(tracker.c) {
        // add returns false for a listener already registered, so it never receives a second
        // initial state.
        if (tracker.d.add(listener)) {
            if (tracker.d.size == 1) {
                tracker.e = tracker.a()
                e52.e().a(kf0.a, tracker.javaClass.simpleName + ": initial state = " + tracker.e)
                tracker.c()
            }
            listener.a(tracker.e)
        }
    }
    awaitClose(ls(controller, 0, listener))
}
