/*
 * Callable that does one of two jobs chosen by kind, casting source and argument to the types that
 * job needs. Kind 0 fills a map from every SignalSource, passes it to the engine for bytes and
 * returns the resulting string. When the engine or the result is null, it reports an event and
 * returns an empty string instead. Any other kind decodes a class name and a method name with a
 * key, loads the class and returns the matching public Method. If decoding or lookup fails, it
 * logs the error and returns null.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Callable;

public final class QueryTask implements Callable {
   public final int kind;
   public final Object source;
   public final Object argument;

   public QueryTask(Object source, int kind, Object argument) {
      this.kind = kind;
      this.source = source;
      this.argument = argument;
   }

   @Override
   public final Object call() {
      int kind = this.kind;
      switch (kind) {
         case 0: {
            // Builds the query signals string from the engine.
            ads_mobile_sdk.al3 provider = (ads_mobile_sdk.al3) this.source;
            Context context = (Context) this.argument;
            ads_mobile_sdk.sv1 engine = provider.a.a();
            String signals;
            if (engine == null) {
               provider.d.b(ads_mobile_sdk.ir0.EVENT_ID_DG_ENGINE_NULL_HANDLE);
               signals = "";
            } else {
               // Everything from building the map to converting the bytes runs while holding the
               // engine's monitor, so concurrent calls on the same engine run one at a time.
               synchronized (engine) {
                  ads_mobile_sdk.qo0 composer = (ads_mobile_sdk.qo0) engine.b;
                  ads_mobile_sdk.oy3 timing = composer.c;
                  ads_mobile_sdk.ir0 event = ads_mobile_sdk.ir0.EVENT_ID_DG_ENGINE_COMPOSE_STATE;
                  ads_mobile_sdk.lx3 timer = new ads_mobile_sdk.lx3(event, timing.b, timing.a);
                  HashMap map;
                  try {
                     // timer.b() runs before collection and timer.a() runs in finally, so
                     // timer.a() still runs when a collect call or composer.a throws.
                     timer.b();
                     ads_mobile_sdk.cr3 sources = composer.b;
                     map = new HashMap<>();
                     // Every source writes into the same fresh map; a later source that writes a
                     // key already present replaces the earlier value.
                     for (SignalSource signalSource : (Set<SignalSource>) sources.a) {
                        signalSource.collect(map);
                     }
                     composer.a(map);
                  } finally {
                     timer.a();
                  }
                  map.put("", "");
                  // The Context passed as argument travels in the map under "ctx".
                  map.put("ctx", context);
                  map.put("", null);
                  byte[] bytes = engine.a(map);
                  // When engine.d is true, the map is emptied after engine.a has used it.
                  if (engine.d) {
                     map.clear();
                  }
                  signals = ads_mobile_sdk.sv1.a(bytes);
               }
               // Case 0 never returns null: both a null engine and a null result yield an empty
               // string.
               if (signals == null) {
                  provider.d.b(ads_mobile_sdk.ir0.EVENT_ID_DG_ENGINE_NULL_QUERY_SIGNALS);
                  signals = "";
               }
            }
            return signals;
         }
         default: {
            // Resolves a method whose class and method names are stored encoded.
            ads_mobile_sdk.oz1 loader = (ads_mobile_sdk.oz1) this.source;
            ads_mobile_sdk.zm3 target = (ads_mobile_sdk.zm3) this.argument;
            ClassLoader classLoader = loader.l;
            ads_mobile_sdk.kp3 decoder = loader.d;
            byte[] key = loader.k;
            String className = target.a;
            String methodName = target.b;
            Class[] parameterTypes = target.c;
            Exception error;
            try {
               decoder.getClass();
               // The same key decodes both names, and both byte arrays become strings with the
               // charset kp3.a.
               byte[] classNameBytes = ads_mobile_sdk.kp3.a(className, key);
               Charset charset = ads_mobile_sdk.kp3.a;
               Class<?> loadedClass = classLoader.loadClass(new String(classNameBytes, charset));
               byte[] methodNameBytes = ads_mobile_sdk.kp3.a(methodName, key);
               // getMethod finds only public methods, including inherited ones, whose parameter
               // types match exactly.
               return loadedClass.getMethod(new String(methodNameBytes, charset), parameterTypes);
            } catch (DecodeException e) {
               error = e;
            } catch (ClassNotFoundException e) {
               error = e;
            } catch (NoSuchMethodException e) {
               error = e;
            } catch (NullPointerException e) {
               error = e;
            }
            // Only the four caught exception types reach this point; any other exception
            // propagates to the caller of call.
            ErrorLogger.log(error);
            return null;
         }
      }
   }
}
