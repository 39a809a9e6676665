/*
 * A marker annotation with no members, allowed on parameters, methods and fields. Since no
 * retention is declared, it defaults to class retention.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface TargetScope {
}
