package com.prilanix.batterymeter.services;

import java.util.ArrayList;

import unnamed.ServiceCallback;
import unnamed.ServiceListener;

/**
 * A single shared instance, created on the first getInstance call and kept afterwards.
 */
public final class ServiceRegistry {
    public static final InstanceProvider provider = new InstanceProvider();

    public static volatile ServiceRegistry instance;

    public ServiceCallback callback;
    public boolean enabled;
    public final ArrayList<ServiceListener> listeners = new ArrayList<>();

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
