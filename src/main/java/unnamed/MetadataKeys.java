/*
 * Declares a typed store key for a string-to-integer map, and a helper that null-checks both
 * arguments and compares a user record's state with UserStates.Default.
 */
package unnamed;

import java.util.Map;

public final class MetadataKeys {
	public static final TypedStore.Key<Map<String, Integer>> metadataKey = new TypedStore.Key<>();

	public static final void verifyEquals(Subject mock, UserRecord firebaseUser) {
		firebaseUser.getClass();
		mock.getClass();
		Intrinsics.areEqual(firebaseUser.getState(), UserStates.Default.INSTANCE);
	}
}
