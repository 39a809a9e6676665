/*
 * Runs one-time startup components. discoverComponents scans a metadata Bundle for class names
 * whose value matches the startup keyword string resource, keeps those that implement
 * StartupInitializer, and initializes each one. initialize builds a component through its
 * no-argument constructor and first initializes every dependency it lists that is not yet done. It
 * then stores the result of create under the class, so each component runs once per shared
 * instance. The initializing set carries the in-progress chain through the recursion and is how
 * cycles are found. getInstance lazily creates one process-wide instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.prilanix.batterymeter.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AppInitializer {
    /**
     * Read once into a local in getInstance; being volatile, a thread that sees it non-null also
     * sees the fully constructed object.
     */
    public static volatile AppInitializer instance;
    public static final Object instanceLock = new Object();

    public final Context context;
    /**
     * Classes found by discoverComponents; it only grows, so a later call walks earlier entries
     * again, but those return the cached object from initialized.
     */
    public final HashSet discoveredClasses;
    /**
     * Maps each component class to the object its create returned; an entry means that component
     * is finished.
     */
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Keeps the application context rather than the caller's, so the shared instance holds a
        // context that lives as long as the process.
        this.context = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        AppInitializer tmpInstance = instance;
        if (tmpInstance == null) {
            synchronized (instanceLock) {
                // Re-read under the lock, because another thread may have created the instance
                // between the first check and taking the lock.
                tmpInstance = instance;
                if (tmpInstance == null) {
                    tmpInstance = new AppInitializer(context);
                    instance = tmpInstance;
                }
            }
        }
        return tmpInstance;
    }

    public final void discoverComponents(Bundle bundle) {
        // Bundle keys are class names, and a key is picked only when its string value equals this
        // keyword; a null bundle does nothing.
        String discoveryKeyword = context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One fresh in-progress set is shared by every initialize call of this pass.
                HashSet<Class<? extends StartupInitializer>> components = new HashSet();
                HashSet changedSet = discoveredClasses;
                Set<String> keys = bundle.keySet();
                for (String classValue : keys) {
                    String metaData = bundle.getString(classValue, null);
                    if (discoveryKeyword.equals(metaData)) {
                        // A listed name with no matching class throws ClassNotFoundException,
                        // which is wrapped below and stops the remaining components; classes that
                        // are not StartupInitializer are skipped silently.
                        Class componentClazz = Class.forName(classValue);
                        if (StartupInitializer.class.isAssignableFrom(componentClazz)) {
                            changedSet.add(componentClazz);
                        }
                    }
                }
                // Initialize every discovered component.
                for (Class component : (HashSet<Class>) changedSet) {
                    initialize(component, components);
                }
            } catch (ClassNotFoundException exception) {
                throw new InitializationException(exception);
            }
        }
    }

    public final Object initialize(Class componentClass, HashSet initializing) {
        Object instance;
        HashMap initialized = this.initialized;
        boolean tracing = TraceHelper.isEnabled();
        try {
            // A trace section named after the simple class name is opened only while tracing is
            // enabled; truncateSectionName shortens names that are too long.
            if (tracing) {
                String section = TraceHelper.truncateSectionName(componentClass.getSimpleName());
                Trace.beginSection(section);
            }
            // A class already on the in-progress chain means a dependency leads back to it: if A
            // depends on B and B on A, initializing A adds A, recurses into B, B recurses into A,
            // and A is found here.
            if (!initializing.contains(componentClass)) {
                if (!initialized.containsKey(componentClass)) {
                    initializing.add(componentClass);
                    try {
                        StartupInitializer component;
                        Class[] arr = new Class[0];
                        // Needs a declared no-argument constructor; a missing or throwing
                        // constructor ends in InitializationException.
                        Constructor constructor = componentClass.getDeclaredConstructor(arr);
                        Object[] arr2 = new Object[0];
                        component = (StartupInitializer) constructor.newInstance(arr2);
                        List dependencies = component.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator iterator2 = dependencies.iterator();
                            while (iterator2.hasNext()) {
                                Class dependency = (Class) iterator2.next();
                                if (!initialized.containsKey(dependency)) {
                                    // Dependencies run depth-first before create; their results
                                    // are not passed to create, only stored in initialized.
                                    this.initialize(dependency, initializing);
                                }
                            }
                        }
                        instance = component.create(context);
                        // The class leaves the in-progress set only on success, after which its
                        // result is cached for later calls.
                        initializing.remove(componentClass);
                        initialized.put(componentClass, instance);
                    } catch (Throwable throwable) {
                        // Any Throwable in this block is wrapped, including the
                        // IllegalStateException from a cycle found in a nested call and
                        // InitializationException from a failed dependency.
                        throw new InitializationException(throwable);
                    }
                } else {
                    instance = initialized.get(componentClass);
                }
                return instance;
            } else {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
        } finally {
            Trace.endSection();
        }
    }
}
