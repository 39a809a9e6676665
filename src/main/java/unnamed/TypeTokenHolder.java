/*
 * Captures a type token once from an anonymous subclass and keeps it as an interface constant.
 */
package unnamed;

public interface TypeTokenHolder {
    CapturedType typeToken = CommonUtils.capture(new Object() {});

    interface TypeMarker {}
}
