/*
 * Collects unrelated helpers around a small instance type whose integer kind selects behavior.
 * escapeBytes renders bytes as a C-style escaped string, mapProgress and validate treat the values
 * of a FloatMapping as points on a cycle over [0, 1], and ensureSerializable wraps a Source in a
 * caching wrapper. The instance methods implement ByteArrayOps over the byte array held by a da4
 * and ValueSupplier by reading a flag value chosen by kind.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class MiscOperations implements ByteArrayOps, ValueSupplier {
	//--------------------------------------------
	public static final MiscOperations //
	        ESCAPED = new MiscOperations(0),
	        KIND_1 = new MiscOperations(1),
			KIND_2 = new MiscOperations(2),
	        KIND_8 = new MiscOperations(8),
	        KIND_9 = new MiscOperations(9),
			KIND_10 = new MiscOperations(10);
	//--------------------------------------------
	public final int kind;

	public MiscOperations(int kind) {
		this.kind = kind;
	}

	public static String escapeBytes(ByteSequence bytes) {
		StringBuilder builder = new StringBuilder(bytes.size());
		for (int i = 0; i < bytes.size(); i++) {
			byte b = bytes.byteAt(i);
			switch (b) {
			// Java does not recognize \a or \v, apparently.
			case 0x07:
				builder.append("\\a");
				break;
			case '\b':
				builder.append("\\b");
				break;
			case '\f':
				builder.append("\\f");
				break;
			case '\n':
				builder.append("\\n");
				break;
			case '\r':
				builder.append("\\r");
				break;
			case '\t':
				builder.append("\\t");
				break;
			case 0x0b:
				builder.append("\\v");
				break;
			case '\\':
				builder.append("\\\\");
				break;
			case '\'':
				builder.append("\\'");
				break;
			case '"':
				builder.append("\\\"");
				break;
			default:
				// Only printable ASCII passes through; negative bytes (0x80 to 0xFF) also fall to
				// the octal branch.
				if (b >= 0x20 && b <= 0x7e) {
					builder.append((char) b);
				} else {
					// Octal escape for non-printable bytes
					builder.append('\\');
					// Emits three octal digits of the low eight bits, masking the top digit to two
					// bits despite sign extension: byte 0xFF gives "\377", byte 0x01 gives "\001".
					builder.append((char) ('0' + ((b >>> 6) & 0x3)));
					builder.append((char) ('0' + ((b >>> 3) & 0x7)));
					builder.append((char) ('0' + (b & 0x7)));
				}
				break;
			}
		}
		return builder.toString();
	}

	public static final TaskDispatcher fromExecutor(Executor executor) {
		return new ExecutorDispatcher(executor);
	}

	/**
	 * Maps a progress value through the cyclic segments of {@code leftFrom} onto
	 * the matching segment of {@code rightFrom}.
	 */
	public static final float mapProgress(FloatMapping leftFrom, FloatMapping rightFrom, float progress) {
		// Written as negated comparisons so NaN is rejected too.
		if (!(0.0f <= progress) || !(progress <= 1.0f)) {
			throw new IllegalArgumentException("Invalid progress: " + progress);
		}
		Iterator iterator = MathUtils.range(0, leftFrom.size).iterator();
		while (iterator.hasNext()) {
			int curr = ((IntCursor) iterator).nextInt();
			// The last point pairs with the first, closing the cycle.
			int next = (curr + 1) % leftFrom.size;

	        float leftCurr = leftFrom.get(curr);
	        float leftNext = leftFrom.get(next);

            // A decreasing pair is a segment that crosses 1.0, e.g. 0.8 to 0.2 covers progress at
            // or above 0.8 or at or below 0.2.
            if (leftNext < leftCurr) {
                if ((progress >= leftCurr || progress <= leftNext) == false) {
                    continue;
                }
            } else {
                if ((progress >= leftCurr && progress <= leftNext) == false) {
                    continue;
                }
            }
	        float rightCurr = rightFrom.get(curr);
	        float rightNext = rightFrom.get(next);

	        // Segment length modulo 1, so 0.8 to 0.2 has length 0.4.
	        float leftProgress = FloatMath.positiveMod(leftNext - leftCurr, 1.0f);
            // Scales the position within the left segment onto the right one: progress 0.9 in 0.8
            // to 0.2 is 0.1 / 0.4 = 0.25 along, and with right points 0.0 and 0.5 yields 0.125. A
            // left segment shorter than 0.001 maps to its right midpoint.
            return FloatMath.positiveMod(FloatMath.positiveMod(rightNext - rightCurr, 1.0f) * ((leftProgress < 0.001f) ? 0.5f : (FloatMath.positiveMod(progress - leftFrom.get(curr), 1.0f) / leftProgress)) + rightFrom.get(curr), 1.0f);
        }
		// Reached only when no segment contains progress; 0 is returned after the report call.
		Checks.reportNoSuchElement("Collection contains no element matching the predicate.");
		return 0.0f;
	}

	/** Checks that all values lie in [0, 1] and wrap around at most once. */
	public static final void validate(FloatMapping floatMapping) {
		float[] values = floatMapping.values;
		int size = floatMapping.size;
		boolean inRange = true;
		for (int i = 0; i < size; i++) {
			float value = values[i];
			// Any value outside [0, 1], or NaN, clears the flag for good.
			inRange = inRange && 0.0f <= value && value <= 1.0f;
		}
		if (inRange) {
			int wraps = 0;
			IntSpan range = MathUtils.range(1, floatMapping.size);
			if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
				Iterator iterator = range.iterator();
				while (((IntSpanIterator) iterator).hasNext) {
					int index = ((IntCursor) iterator).nextInt();
					// Counts each drop between neighbours; [0.2, 0.6, 0.1] has one and passes,
					// while the last-to-first step is never counted.
					if (floatMapping.get(index) < floatMapping.get(index - 1) && ++wraps < 0) {
						CollectionChecks.countOverflow();
						throw null;
					}
				}
			}
			if (wraps <= 1) {
				return;
			}
			Checks.report("FloatMapping - Progress wraps more than once: ".concat(FloatMapping.format(floatMapping, 31)));
			return;
		}
		Checks.report("FloatMapping - Progress outside of range: ".concat(FloatMapping.format(floatMapping, 31)));
	}

	/**
	 * Sources already wrapped come back unchanged; serializable sources get the serializable
	 * wrapper.
	 */
	public static Source ensureSerializable(Source proto) {
		if (proto instanceof CachingSource) {
			return proto;
		}
		if (proto instanceof SerializableCachingSource) {
			return proto;
		}
		if (!(proto instanceof Serializable)) {
			return new CachingSource(proto);
		}
		return new SerializableCachingSource(proto);
	}

	@Override
	public byte byteAt(ads_mobile_sdk.da4 array, int n0) {
		return array.a(n0);
	}

	@Override
	public ads_mobile_sdk.da4 copyRange(ads_mobile_sdk.da4 array, int n0, int n1) {
		if (n0 < 0 || n0 > n1 || n1 > array.a.length) {
			throw new IndexOutOfBoundsException();
		}
		byte[] source = array.a;
		if (n0 > n1 || n1 > source.length) {
			throw new IndexOutOfBoundsException();
		}
		int length = n1 - n0;
		byte[] copy;
		// An empty range still yields a fresh zero-length array.
		if (length == 0) {
			copy = new byte[0];
		} else {
			copy = new byte[length];
			System.arraycopy(source, n0, copy, 0, length);
		}
		// The result holds a copy, so later writes to either array do not affect the other.
		return new ads_mobile_sdk.da4(copy);
	}

	@Override
	public ByteArrayOps createVariant() {
		return new MiscOperations(7);
	}

	@Override
	public Object getValue() {
		// The default case narrows the long to int, dropping its high 32 bits.
		switch (kind) {
		case 8: {
			List flags = FlagRegistry.ALL;
			return PrimaryFlags.HOLDER.get().readValue();
		}
		case 9: {
			List flags = FlagRegistry.ALL;
			return SecondaryFlags.HOLDER.get().readValue();
		}
		default: {
			List flags = FlagRegistry.ALL;
			return (int) PrimaryFlags.HOLDER.get().readLong();
		}
		}
	}
}
