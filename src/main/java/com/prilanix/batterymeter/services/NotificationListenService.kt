package com.prilanix.batterymeter.services

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.graphics.drawable.toBitmap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NotificationItem
import java.util.concurrent.atomic.AtomicInteger

/**
 * Mirrors the active notifications and the active media session to BatteryService (for the
 * charging screen) by local broadcasts, and keeps the last of both in ServiceRegistry for a
 * service that starts later. Runs once the user grants notification access.
 */
class NotificationListenService : NotificationListenerService() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val sweepGeneration = AtomicInteger()

    private val sessionsListener = MediaSessionManager.OnActiveSessionsChangedListener { controllers ->
        publishMediaSession(controllers?.firstOrNull())
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        scope.launch { sweepActiveNotifications() }
        runCatching {
            val manager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
            val component = ComponentName(this, NotificationListenService::class.java)
            manager.addOnActiveSessionsChangedListener(sessionsListener, component)
            publishMediaSession(manager.getActiveSessions(component).firstOrNull())
        }
    }

    override fun onListenerDisconnected() {
        runCatching {
            (getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager)
                .removeOnActiveSessionsChangedListener(sessionsListener)
        }
        super.onListenerDisconnected()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        scope.launch { sweepActiveNotifications() }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        scope.launch { sweepActiveNotifications() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Reads the active notifications, one item per app (its first notification's small icon),
     * leaving out ongoing and foreground-service notifications and this app's own, and sends them
     * to BatteryService.
     */
    suspend fun sweepActiveNotifications() {
        val active = runCatching { activeNotifications }.getOrNull() ?: return
        val generation = sweepGeneration.incrementAndGet()
        val items = withContext(Dispatchers.Default) {
            val seen = HashSet<String>()
            val list = ArrayList<NotificationItem>()
            for (sbn in active) {
                if (sbn.packageName == packageName) continue
                if (sbn.notification.flags and stableFlags != 0) continue
                if (!seen.add(sbn.packageName)) continue
                val bitmap = runCatching {
                    sbn.notification.smallIcon?.loadDrawable(this@NotificationListenService)?.toBitmap()
                }.getOrNull() ?: continue
                list.add(NotificationItem(sbn.packageName, bitmap))
            }
            list
        }
        if (generation != sweepGeneration.get()) return
        val registry = ServiceRegistry.provider.getInstance()
        synchronized(registry) {
            registry.listeners.clear()
            registry.listeners.addAll(items)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("com.prilanix.batterymeter.NOTIFICATION_LISTENER")
                .putParcelableArrayListExtra("EC7l5PKNQCltGPH1CpJNeL6goe6FZmAL", items)
        )
    }

    /** Keeps the session for the service and the media-app shortcut, and sends its token. */
    private fun publishMediaSession(controller: MediaController?) {
        ServiceRegistry.provider.getInstance().callback = controller
        val token = controller?.sessionToken ?: return
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("com.prilanix.batterymeter.TRACK_INFO").putExtra("sessionToken", token)
        )
    }

    companion object {
        /** Notifications with these flags stay on screen by design and are not mirrored. */
        const val stableFlags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_FOREGROUND_SERVICE
    }
}
