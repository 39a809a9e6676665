/*
 * Method annotation carrying one Lifecycle.Event; runtime retention lets reflection read that
 * event from the annotated method.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HandlesLifecycleEvent {
    Lifecycle.Event value();
}
