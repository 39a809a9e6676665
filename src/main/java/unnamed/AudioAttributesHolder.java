/*
 * Lazily builds and caches one AudioAttributes set for media usage with unknown content type and
 * no flags. Extra builder calls are added on newer SDK levels. equals treats every instance of
 * this class as equal, which matches the constant hashCode.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Build;

public final class AudioAttributesHolder {

    public static final AudioAttributesHolder DEFAULT = new AudioAttributesHolder(0);

    public AudioAttributes attributes;

    static {
        tt4.a(0, 1, 2, 3, 4);
        w44.A(5);
        w44.A(6);
    }

    public AudioAttributesHolder() {
    }

    public final AudioAttributes getAudioAttributes() {
        // The first call builds the attributes and caches them, and later calls return that same
        // object.
        if (this.attributes != null)
            return this.attributes;
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setFlags(0)
                .setUsage(AudioAttributes.USAGE_MEDIA);
        // These builder calls run only on API 29 and up, and the block below only on API 32 and
        // up, so older devices get just the three base settings.
        if (Build.VERSION.SDK_INT >= 29) {
            aj.a(builder);
            ha.a(builder);
        }
        if (Build.VERSION.SDK_INT >= 32) {
            cj.a(builder);
            bj.a(builder);
        }
        this.attributes = builder.build();
        return this.attributes;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        AudioAttributesHolder that = (AudioAttributesHolder) object;
        return true;
    }

    @Override
    public int hashCode() {
        return -436042064;
    }

    public AudioAttributesHolder(int i) {
    }
}
