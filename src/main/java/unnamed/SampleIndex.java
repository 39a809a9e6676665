/*
 * Per-track sample table for seeking. It holds parallel arrays of sample times, byte sizes, key
 * times and flags, and floorIndex and ceilingIndex return the sample at or before, or at or after,
 * a time. With isFixedRate set, keyTimesUs is searched directly through Flags helpers; otherwise
 * sortedIndices must list sample indices in ascending keyTimesUs order, and it is binary-searched.
 */
package unnamed;

public final class SampleIndex {
	public final int[] flags;
	public final int sizeLimit;
	public final Track track;
	public final int[] sizes;
	public final long[] timesUs;
	public final long[] keyTimesUs;
	public final int[] sortedIndices;
	public final boolean isFixedRate;
	public final long durationUs;
	public final int trackType;

	public SampleIndex(Track track, long[] jArr, int[] iArr, int i, long[] jArr2, int[] iArr2, int[] iArr3, boolean z, long j, int i2) {
		// sizes, timesUs and flags must each match keyTimesUs in length.
		Preconditions.checkArgument(iArr.length == jArr2.length);
		Preconditions.checkArgument(jArr.length == jArr2.length);
		Preconditions.checkArgument(iArr2.length == jArr2.length);
		this.track = track;
		this.timesUs = jArr;
		this.sizes = iArr;
		this.sizeLimit = i;
		this.keyTimesUs = jArr2;
		this.flags = iArr2;
		this.sortedIndices = iArr3;
		this.isFixedRate = z;
		this.durationUs = j;
		this.trackType = i2;
		// The last sample's flags get the last-sample bit (1 << 29).
		if (iArr2.length > 0) {
			int i3 = iArr2.length - 1;
			// This changes the caller's flags array in place.
			iArr2[i3] = iArr2[i3] | 536870912;
		}
	}

	public final int floorIndex(long j) {
		long[] jArr = this.keyTimesUs;
		if (jArr.length <= 0) {
			return -1;
		}
		if (this.isFixedRate) {
			return Flags.floorSearch(jArr, j, false);
		}
		int[] iArr = this.sortedIndices;
		int length = iArr.length - 1;
		int i = 0;
		int i2 = -1;
		// Finds the last sorted position whose key time is at most j; key times [0, 100, 100, 200]
		// with j = 150 end at position 2.
		while (i <= length) {
			int i3 = ((length - i) / 2) + i;
			if (jArr[iArr[i3]] <= j) {
				i = i3 + 1;
				i2 = i3;
			} else {
				length = i3 - 1;
			}
		}
		// -1 means every key time is after j.
		if (i2 == -1) {
			return -1;
		}
		long j2 = jArr[iArr[i2]];
		// On an exact match it steps back to the first equal time, so j = 100 in that example
		// returns the index at position 1 rather than 2.
		if (j2 == j) {
			while (i2 > 0) {
				int i3 = i2 - 1;
				if (jArr[iArr[i3]] != j2) {
					break;
				}
				i2 = i3;
			}
		}
		return iArr[i2];
	}

	public final int ceilingIndex(long j) {
		long[] jArr = this.keyTimesUs;
		if (jArr.length <= 0) {
			return -1;
		}
		if (this.isFixedRate) {
			return Flags.ceilSearch(jArr, j, true);
		}
		int[] iArr = this.sortedIndices;
		int i = 0;
		int length = iArr.length - 1;
		int i2 = -1;
		// Mirror of floorIndex: finds the first sorted position with key time at least j, and on
		// an exact match moves forward to the last equal time, so j = 100 over [0, 100, 100, 200]
		// returns position 2; j = 250 gives -1.
		while (i <= length) {
			int i3 = ((length - i) / 2) + i;
			if (jArr[iArr[i3]] >= j) {
				length = i3 - 1;
				i2 = i3;
			} else {
				i = i3 + 1;
			}
		}
		if (i2 == -1) {
			return -1;
		}
		long j2 = jArr[iArr[i2]];
		if (j2 == j) {
			while (i2 < iArr.length - 1) {
				int i4 = i2 + 1;
				if (jArr[iArr[i4]] != j2) {
					break;
				}
				i2 = i4;
			}
		}
		return iArr[i2];
	}
}
