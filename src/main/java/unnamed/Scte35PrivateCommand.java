/*
 * SCTE-35 private splice command holding a PTS adjustment and an identifier, both printed by
 * toString.
 */
package unnamed;

import androidx.media3.extractor.metadata.scte35.SpliceCommand;

public final class Scte35PrivateCommand extends SpliceCommand {
	public final long ptsAdjustment;
	public final long identifier;

	/**
	 * The first constructor argument is the identifier and the second is the PTS adjustment, the
	 * reverse of the field order.
	 */
	public Scte35PrivateCommand(long j, long j2) {
		this.ptsAdjustment = j2;
		this.identifier = j;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SCTE-35 PrivateCommand { ptsAdjustment=");
		sb.append(this.ptsAdjustment);
		sb.append(", identifier= ");
		sb.append(this.identifier);
		sb.append(" }");
		return sb.toString();
	}
}
