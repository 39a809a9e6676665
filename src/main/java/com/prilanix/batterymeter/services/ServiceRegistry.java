package com.prilanix.batterymeter.services;

import android.media.session.MediaController;

import java.util.ArrayList;

import unnamed.NotificationItem;

/**
 * A single shared instance, created on the first getInstance call and kept afterwards. It holds
 * what NotificationListenService last saw (the active media session and the mirrored
 * notifications) and whether BatteryService is running to receive its updates.
 */
public final class ServiceRegistry {
    public static final InstanceProvider provider = new InstanceProvider();

    public static volatile ServiceRegistry instance;

    public MediaController callback;
    public boolean enabled;
    public final ArrayList<NotificationItem> listeners = new ArrayList<>();

    public ServiceRegistry() {
        enabled = true;
    }

    public static final class InstanceProvider {
        public final ServiceRegistry getInstance() {
            ServiceRegistry serviceRegistry = instance;
            // The volatile field is read once outside the lock and again inside it. Two threads
            // racing here still end up with one instance.
            if (serviceRegistry == null) {
                synchronized(this) {
                    ServiceRegistry instance1 = instance;
                    ServiceRegistry serviceRegistryB;
                    if (instance1 == null) {
                        serviceRegistryB = new ServiceRegistry();
                        instance = serviceRegistryB;
                    } else {
                        serviceRegistryB = instance1;
                    }
                    return serviceRegistryB;
                }
            } else {
                return serviceRegistry;
            }
        }
    }
}
