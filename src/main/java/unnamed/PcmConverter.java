/*
 * Audio processor that rewrites several input encodings as two-byte samples. onConfigure decides
 * whether conversion is needed: encoding 2 passes through as NOT_SET, the other accepted encodings
 * are reconfigured to encoding 2 with the same sample rate and channel count, and any other
 * encoding is rejected. queueInput sizes a fresh output buffer from the input byte count, converts
 * sample by sample, then marks the whole input consumed and flips the output so it can be read.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmConverter extends AudioProcessorBase {
	@Override
	public final AudioProcessing.AudioFormat onConfigure(AudioProcessing.AudioFormat format) throws AudioProcessing.UnhandledFormatException {
		int i = format.encoding;
		// Any encoding not in this list fails configuration with UnhandledFormatException.
		if (i == 3 || i == 2 || i == 268435456 || i == 21 || i == 1342177280 || i == 22 || i == 1610612736 || i == 4 || i == 1879048192) {
			return i != 2 ? new AudioProcessing.AudioFormat(format.sampleRate, format.channelCount, 2) : AudioProcessing.AudioFormat.NOT_SET;
		}
		throw new AudioProcessing.UnhandledFormatException(format);
	}

	// Converts the queued input to 16-bit little-endian PCM.
	@Override
	public final void queueInput(ByteBuffer byteBuffer) {
		int iPosition = byteBuffer.position();
		int iLimit = byteBuffer.limit();
		// Output needs two bytes per input sample: 3-byte samples give (300 / 3) * 2 = 200 bytes
		// for 300 input bytes, 8-byte samples quarter the count, 4-byte samples halve it, and
		// 1-byte samples double it.
		int i = iLimit - iPosition;
		int i2 = this.inputFormat.encoding;
		if (i2 == 3) {
			i *= 2;
		} else if (i2 != 4) {
			if (i2 == 21) {
				i = (i / 3) * 2;
			} else if (i2 == 22) {
				i /= 2;
			} else if (i2 != 268435456) {
				if (i2 != 1342177280) {
					if (i2 == 1610612736) {
						i /= 2;
					} else if (i2 != 1879048192) {
						CommonUtils.fail();
						return;
					} else {
						i /= 4;
					}
				} else {
					i = (i / 3) * 2;
				}
			}
		} else {
			i /= 2;
		}
		ByteBuffer output = replaceOutputBuffer(i);
		int i3 = this.inputFormat.encoding;
		if (i3 == 3) {
			// One-byte samples are read as unsigned and shifted down by 128 into the high byte,
			// with a zero low byte; 0xFF becomes 127, i.e. 32512.
			while (iPosition < iLimit) {
				output.put((byte) 0);
				output.put((byte) ((byteBuffer.get(iPosition) & 255) - 128));
				iPosition++;
			}
		} else if (i3 == 4) {
			while (iPosition < iLimit) {
				// Floats are clamped to [-1, 1], scaled by 32767 and truncated, then written low
				// byte first; 0.5 becomes 16383.
				int sample = (int) (Flags.clamp(byteBuffer.getFloat(iPosition), -1.0f, 1.0f) * 32767.0f);
				output.put((byte) (sample & 255));
				output.put((byte) ((sample >> 8) & 255));
				iPosition += 4;
			}
		} else if (i3 == 21) {
			while (iPosition < iLimit) {
				// Each 3-byte sample keeps bytes 1 and 2 in order, and byte 0 is dropped.
				output.put(byteBuffer.get(iPosition + 1));
				output.put(byteBuffer.get(iPosition + 2));
				iPosition += 3;
			}
		} else if (i3 == 22) {
			// Each 4-byte sample keeps bytes 2 and 3 in order, and bytes 0 and 1 are dropped.
			while (iPosition < iLimit) {
				output.put(byteBuffer.get(iPosition + 2));
				output.put(byteBuffer.get(iPosition + 3));
				iPosition += 4;
			}
		} else if (i3 == 268435456) {
			// Each 2-byte sample has its two bytes swapped.
			while (iPosition < iLimit) {
				output.put(byteBuffer.get(iPosition + 1));
				output.put(byteBuffer.get(iPosition));
				iPosition += 2;
			}
		} else if (i3 == 1342177280) {
			// Bytes 0 and 1 of each 3-byte sample are written swapped, and byte 2 is dropped.
			while (iPosition < iLimit) {
				output.put(byteBuffer.get(iPosition + 1));
				output.put(byteBuffer.get(iPosition));
				iPosition += 3;
			}
		} else if (i3 == 1610612736) {
			// Bytes 0 and 1 of each 4-byte sample are written swapped, and the last two bytes are
			// dropped.
			while (iPosition < iLimit) {
				output.put(byteBuffer.get(iPosition + 1));
				output.put(byteBuffer.get(iPosition));
				iPosition += 4;
			}
		} else if (i3 != 1879048192) {
			CommonUtils.fail();
			return;
		} else {
			while (iPosition < iLimit) {
				// Doubles are clamped and scaled the same way as floats, but are read 8 bytes at a
				// time.
				int sample = (int) (Math.max(-1.0, Math.min(byteBuffer.getDouble(iPosition), 1.0)) * 32767.0);
				output.put((byte) (sample & 255));
				output.put((byte) ((sample >> 8) & 255));
				iPosition += 8;
			}
		}
		((Buffer) byteBuffer).position(byteBuffer.limit());
		((Buffer) output).flip();
	}
}
