/*
 * In its provider role, get pulls an executor, backends, a scheduler, a store and a lock guard,
 * and builds a LockedTaskScheduler from them. In its callback role, whichever of onSuccess or
 * onFailure first flips completed from false to true builds a result and resumes the continuation,
 * and any later call does nothing. The same five fields hold different types depending on the
 * constructor.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

// Serves either as a provider of LockedTaskScheduler or as the callback of one sandbox evaluation,
// depending on the constructor used.
public final class SandboxEvalCallback implements ValueProvider, ResultCallback {
   /**
    * Callback role: completed flag, engine, handle, continuation and function name in this order.
    * Provider role: executor, backends, store, guard and scheduler providers.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;

   public SandboxEvalCallback(AtomicBoolean completed, ads_mobile_sdk.ff3 engine, EvaluationHandle handle, ResumableContinuation continuation, String functionName) {
      this.first = completed;
      this.second = engine;
      this.third = handle;
      this.fourth = continuation;
      this.fifth = functionName;
   }

   @Override
   public Object get() {
      Executor executor = (Executor)((ValueProvider)this.first).get();
      TransportBackends backends = (TransportBackends)((ValueProvider)this.second).get();
      // The scheduler provider lives in fifth, not third, matching the field order of the provider
      // constructor.
      WorkScheduler scheduler = (WorkScheduler)((InstanceSupplier)this.fifth).get();
      EventStore store = (EventStore)((ValueProvider)this.third).get();
      ComputeWithLock guard = (ComputeWithLock)((ValueProvider)this.fourth).get();
      return new LockedTaskScheduler(executor, backends, scheduler, store, guard);
   }

   @Override
   public void onFailure(Throwable error) {
      // Null check: a null error throws before the completed flag is touched.
      error.getClass();
      // Only the first completion wins, so a success and a failure cannot both resume the
      // continuation.
      if (((AtomicBoolean)this.first).compareAndSet(false, true)) {
         ads_mobile_sdk.i11 result;
         // Evaluation and isolate errors pass the handle to engine.b and become a j11 result
         // wrapping the original error.
         if (error instanceof EvaluationException || error instanceof IsolateException) {
            ((ads_mobile_sdk.ff3)this.second).b((EvaluationHandle)this.third);
            result = new ads_mobile_sdk.j11(error, 0, null, 6);
         } else {
            ads_mobile_sdk.ff3 engine = (ads_mobile_sdk.ff3)this.second;
            EvaluationHandle handle = (EvaluationHandle)this.third;
            String message = StringUtil.concat("JavaScriptSandbox failed while evaluating ", (String)this.fifth);
            List list = ads_mobile_sdk.ff3.P;
            // Any RuntimeException counts as recoverable here. The flag only matters in the last
            // branch below, where it goes to engine.a.
            boolean recoverable = error instanceof EngineException || error instanceof ConnectionException || error instanceof RuntimeException;

            // Checked in order: y set gives a shut-down SandboxException, z set gives an m11
            // "stopped" result, and otherwise the error is wrapped with the function name. For
            // function "f", the message is "JavaScriptSandbox failed while evaluating f".
            if (engine.y.get()) {
               engine.a(handle);
               result = new ads_mobile_sdk.j11(new SandboxException("JavaScriptSandbox engine was shut down", error), 0, null, 6);
            } else if (engine.z) {
               engine.a(handle);
               result = new ads_mobile_sdk.m11("SandboxJavascriptEngine is stopped", 1);
            } else {
               engine.a(handle, recoverable);
               result = new ads_mobile_sdk.j11(new SandboxException(message, error), 0, null, 6);
            }
         }

         // Resumes only while the continuation is still incomplete, so one that has already
         // completed is left alone.
         if (((ResumableContinuation)this.fourth).getState() instanceof IncompleteState) {
            ((ResumableContinuation)this.fourth).resumeWith(result);
         }
      }

   }

   @Override
   public void onSuccess(Object value) {
      ResumableContinuation continuation = (ResumableContinuation)this.fourth;
      ads_mobile_sdk.ff3 engine = (ads_mobile_sdk.ff3)this.second;
      String json = (String)value;
      // Null check on the raw result before the completed flag is claimed.
      json.getClass();
      if (((AtomicBoolean)this.first).compareAndSet(false, true)) {
         // The handle goes to engine.b before parsing, whatever the parse outcome.
         engine.b((EvaluationHandle)this.third);
         if (continuation.getState() instanceof IncompleteState) {
            String functionName = (String)this.fifth;
            JsonMapper mapper = engine.m;
            ResultFormatter formatter = ads_mobile_sdk.f11.a;
            Object result;
            try {
               // The parse has two layers: the outer object needs a "result" member whose string
               // value is itself a JSON object, and that inner object becomes the q11 result. For
               // example, {"result":"{\"a\":1}"} yields {"a":1}. A null root or a missing key
               // gives an m11 message carrying the raw text passed through f11.b.
               JsonObjectNode root = mapper.fromJson(json, new TypeReference<>(JsonObjectNode.class));
               if (root == null) {
                  String message = "JavaScriptSandbox result is null or empty for function: " + functionName + ". Raw result: "
                        + ads_mobile_sdk.f11.b(json);
                  result = new ads_mobile_sdk.m11(message, 1);
               } else {
                  JsonElementNode element = (JsonElementNode)root.members.get("result");
                  if (element == null) {
                     String message = "Result key is missing in JavaScriptSandbox result for function: " + functionName
                           + ". Raw result: " + ads_mobile_sdk.f11.b(json);
                     result = new ads_mobile_sdk.m11(message, 1);
                  } else {
                     JsonObjectNode parsed = mapper.fromJson(element.getAsString(), new TypeReference<>(JsonObjectNode.class));
                     result = new ads_mobile_sdk.q11(parsed);
                  }
               }
            } catch (Exception e) {
               // An exception from either parse becomes a j11 result, and the continuation is
               // still resumed.
               result = new ads_mobile_sdk.j11(e, 0, null, 6);
            }

            continuation.resumeWith(result);
         }
      }

   }

   /**
    * Provider role. The five providers are only read when get is called.
    */
   public SandboxEvalCallback(ValueProvider executorProvider, ValueProvider backendsProvider, InstanceSupplier schedulerProvider, ValueProvider storeProvider, ValueProvider guardProvider) {
      this.first = executorProvider;
      this.second = backendsProvider;
      this.fifth = schedulerProvider;
      this.third = storeProvider;
      this.fourth = guardProvider;
   }
}
