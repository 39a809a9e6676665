package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public final class DurationPreference extends Preference {
    public long duration;

    public DurationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stored duration doubles as this preference's id. Preference.getId() is package-private
     * in androidx, so this stands beside it rather than overriding it.
     */
    public final long getId() {
        return duration;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedBelow(false);
    }
}
