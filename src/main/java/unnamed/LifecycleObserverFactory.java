/*
 * Decides, for each lifecycle observer class, whether its events are delivered through generated
 * adapter classes (kind 2) or through reflection on annotated methods (kind 1). resolveAdapterKind
 * caches the kind per class in adapterKindCache. For kind 2 it also stores in adapterConstructors
 * the adapter constructors to use, either the class's own generated adapter or those combined from
 * its watcher supertypes. createAdapter then builds one adapter from such a constructor by passing
 * it the observer.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class LifecycleObserverFactory {
   /**
    * Observer class to its resolved kind (1 or 2); a failure result of 0 is returned without being
    * stored.
    */
   public static final HashMap adapterKindCache = new HashMap();
   /**
    * Observer class to the list of adapter constructors, filled only for classes resolved to kind
    * 2.
    */
   public static final HashMap adapterConstructors = new HashMap();

   /**
    * Reflective instantiation failures are reported through Logger2 and turned into a null result
    * rather than thrown; a successful instance is cast to ObserverAdapter.
    */
   public static ObserverAdapter createAdapter(Constructor adapterConstructor, Object observer) {
      try {
         Object adapter = adapterConstructor.newInstance(observer);
         adapter.getClass();
         return (ObserverAdapter)adapter;
      } catch (IllegalAccessException e) {
         Logger2.report(e);
         return null;
      } catch (InstantiationException e) {
         Logger2.report(e);
         return null;
      } catch (InvocationTargetException e) {
         Logger2.report(e);
         return null;
      }
   }

   /** Returns 2 when generated adapters are used for the class, 1 when reflection is used, 0 on failure. */
   public static int resolveAdapterKind(Class klass) {
      HashMap kindCache = adapterKindCache;
      Integer cached = (Integer)kindCache.get(klass);
      if (cached != null) {
         return cached;
      }

      String canonicalName = klass.getCanonicalName();
      // Classes without a canonical name, such as anonymous and local classes, skip the adapter
      // lookup and stay at kind 1.
      int kind = 1;
      if (canonicalName != null) {
         int index = 0;
         List list = null;
         AccessibleObject declaredConstructor;
         try {
            Package pkg = klass.getPackage();
            String adapterName = klass.getCanonicalName();
            String packageName;
            if (pkg != null) {
               packageName = pkg.getName();
            } else {
               packageName = "";
            }

            packageName.getClass();
            // A class in the default package has an empty package name, so no prefix is stripped
            // and no "." is added when the adapter class name is built.
            if (packageName.length() != 0) {
               adapterName.getClass();
               adapterName = adapterName.substring(packageName.length() + 1);
            }

            adapterName.getClass();
            // For example, com.example.Outer.Inner loses its package to become "Outer.Inner", then
            // "Outer_Inner_LifecycleAdapter", and is loaded as
            // com.example.Outer_Inner_LifecycleAdapter, which must have a constructor taking the
            // observer class.
            String simpleName = StringOps.replace(adapterName, ".", "_").concat("_LifecycleAdapter");
            declaredConstructor = Class.forName(packageName.length() != 0 ? packageName + "." + simpleName : simpleName)
                  .getDeclaredConstructor(klass);
            // Making the constructor accessible lets newInstance call it later even when it is not
            // public.
            if (!declaredConstructor.isAccessible()) {
               declaredConstructor.setAccessible(true);
            }
         } catch (ClassNotFoundException e) {
            // A missing generated class is not an error; it only sends the lookup on to the
            // reflection checks below.
            declaredConstructor = null;
         } catch (NoSuchMethodException e) {
            Logger2.report(e);
            // An adapter class without the expected constructor is reported and yields 0, which is
            // not cached, so a later call repeats the lookup.
            return 0;
         }

         HashMap constructors = adapterConstructors;
         if (declaredConstructor != null) {
            constructors.put(klass, Collections2.listOf(declaredConstructor));
            kind = 2;
         } else {
            ReflectionCache cache = ReflectionCache.sharedInstance;
            HashMap methodPresence = cache.lifecycleMethodPresence;
            Boolean known = (Boolean)methodPresence.get(klass);
            boolean hasLifecycleMethods;
            if (known == null) {
               Method[] declaredMethods;
               try {
                  // getDeclaredMethods resolves every method signature, so a single method using a
                  // type missing on this OS version makes the whole class unreadable.
                  declaredMethods = klass.getDeclaredMethods();
               } catch (NoClassDefFoundError e) {
                  throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e);
               }

               int length = declaredMethods.length;
               int methodIndex = 0;
               // Stops at the first method carrying LifecycleEventMethod and hands all declared
               // methods to the shared cache; if none carries it, FALSE is cached so the scan is
               // not repeated.
               while (true) {
                  if (methodIndex >= length) {
                     methodPresence.put(klass, Boolean.FALSE);
                     hasLifecycleMethods = false;
                     break;
                  }

                  if ((LifecycleEventMethod)declaredMethods[methodIndex].getAnnotation(LifecycleEventMethod.class) != null) {
                     cache.storeMethods(klass, declaredMethods);
                     hasLifecycleMethods = true;
                     break;
                  }

                  methodIndex++;
               }
            } else {
               hasLifecycleMethods = known;
            }

            // A class with annotated methods of its own stays at kind 1. Otherwise its adapters
            // come from its LifecycleWatcher superclass and interfaces.
            if (!hasLifecycleMethods) {
               Class superclass = klass.getSuperclass();
               if (superclass != null && LifecycleWatcher.class.isAssignableFrom(superclass)) {
                  superclass.getClass();
                  // Each supertype is resolved first by recursion, which fills its cache entries;
                  // if any of them needs reflection, this class needs it too and is cached as kind
                  // 1.
                  if (resolveAdapterKind(superclass) == 1) {
                     kindCache.put(klass, kind);
                     return kind;
                  }

                  // A supertype that resolved to kind 2 has its constructor list stored in
                  // adapterConstructors, and that list is copied here so the supertype's own entry
                  // is not modified.
                  Object inherited = constructors.get(superclass);
                  inherited.getClass();
                  list = new ArrayList((Collection)inherited);
               }

               Class[] interfaces = klass.getInterfaces();
               interfaces.getClass();
               int length = interfaces.length;

               for (; index < length; index++) {
                  Class anInterface = interfaces[index];
                  if (anInterface != null && LifecycleWatcher.class.isAssignableFrom(anInterface)) {
                     anInterface.getClass();
                     if (resolveAdapterKind(anInterface) == 1) {
                        kindCache.put(klass, kind);
                        return kind;
                     }

                     // The list is created lazily, so it stays null when no superclass or
                     // interface is a LifecycleWatcher.
                     if (list == null) {
                        list = new ArrayList();
                     }

                     Object inherited = constructors.get(anInterface);
                     inherited.getClass();
                     list.addAll((Collection)inherited);
                  }
               }

               // Only when at least one watcher supertype supplied constructors does the class
               // become kind 2; with none, it falls through as kind 1.
               if (list != null) {
                  constructors.put(klass, list);
                  kind = 2;
               }
            }
         }
      }

      kindCache.put(klass, kind);
      return kind;
   }
}
