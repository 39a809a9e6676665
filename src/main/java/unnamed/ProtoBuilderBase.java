/*
 * StateHolderBase subclass built from a SessionStateConfig, also exposing SessionStateSource.
 */
package unnamed;

public final class ProtoBuilderBase extends StateHolderBase implements SessionStateSource {
	public ProtoBuilderBase() {
		super(null);
		throw null;
	}

	public ProtoBuilderBase(SessionStateConfig sessionStateConfig) {
		super(sessionStateConfig);
	}
}
