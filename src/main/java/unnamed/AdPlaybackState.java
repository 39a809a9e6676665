package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Objects;

/**
 * Immutable state of a list of ad groups and the ads in them.
 */
public final class AdPlaybackState {

  /** Ad playback state with no ad groups. */
  public static final AdPlaybackState EMPTY = new AdPlaybackState(new AdGroup[0]);

  /** Ad group returned for negative ad group indices. */
  public static final AdGroup PLACEHOLDER;

  static {
    // An empty group at index -1 is copied into the placeholder at index 0. Every copy keeps
    // length 0, so the fills below touch no slots.
    AdGroup base =
        new AdGroup(
            /* index= */ -1,
            /* states= */ new int[0],
            /* mediaItems= */ new MediaItem[0],
            /* durationsUs= */ new long[0],
            /* ids= */ new String[0],
            /* configs= */ new AdMarker[0]);
    int[] states = base.states;
    int stateCount = states.length;
    int newStateCount = Math.max(0, stateCount);
    int[] newStates = Arrays.copyOf(states, newStateCount);
    Arrays.fill(newStates, stateCount, newStateCount, 0);
    long[] durationsUs = base.durationsUs;
    int durationCount = durationsUs.length;
    int newDurationCount = Math.max(0, durationCount);
    long[] newDurationsUs = Arrays.copyOf(durationsUs, newDurationCount);
    // -9223372036854775807 is Long.MIN_VALUE + 1, the fill for added duration slots. With equal
    // old and new counts nothing is filled.
    Arrays.fill(newDurationsUs, durationCount, newDurationCount, -9223372036854775807L);
    MediaItem[] newMediaItems = Arrays.copyOf(base.mediaItems, 0);
    String[] newIds = Arrays.copyOf(base.ids, 0);
    AdMarker[] configs = base.configs;
    AdMarker[] newConfigs = Arrays.copyOf(configs, Math.max(0, configs.length));
    PLACEHOLDER = new AdGroup(0, newStates, newMediaItems, newDurationsUs, newIds, newConfigs);
    IntKeys.toKey(1);
    IntKeys.toKey(2);
    IntKeys.toKey(3);
    IntKeys.toKey(4);
  }

  /** The number of ad groups. */
  public final int adGroupCount;

  /** The ad groups. */
  public final AdGroup[] adGroups;

  /**
   * Creates a new ad playback state with the specified ad groups.
   *
   * @param adGroups The ad groups.
   */
  public AdPlaybackState(AdGroup[] adGroups) {
    // The array is stored as given, not copied. Later changes to it change this state and its
    // equality.
    this.adGroups = adGroups;
    this.adGroupCount = adGroups.length;
  }

  /** Returns the {@link AdGroup} at index {@code adGroupIndex}, or the placeholder if it is negative. */
  public AdGroup getAdGroup(int adGroupIndex) {
    // A negative index returns the shared placeholder. An index at or past adGroupCount throws
    // ArrayIndexOutOfBoundsException.
    if (adGroupIndex < 0) {
      return PLACEHOLDER;
    }
    return adGroups[adGroupIndex];
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) o;
    return adGroupCount == other.adGroupCount
        && Arrays.equals(adGroups, other.adGroups);
  }

  @Override
  public int hashCode() {
    // Example: 2 groups give (2 * 29791 + 1) * 961 = 57259263 before the groups' hash is added.
    // Overflow wraps silently.
    int result = (adGroupCount * 29791 + 1) * 961;
    return Arrays.hashCode(adGroups) + result;
  }

  @Override
  public String toString() {
    StringBuilder result =
        new StringBuilder("AdPlaybackState(adsId=null, adResumePositionUs=0, adGroups=[");
    for (int i = 0; i < adGroups.length; i++) {
      result.append("adGroup(timeUs=0, ads=[");
      for (int j = 0; j < adGroups[i].states.length; j++) {
        result.append("ad(state=");
        // States 0 to 4 print as one character each. Any other value prints '?'.
        switch (adGroups[i].states[j]) {
          case 0:
            result.append('_');
            break;
          case 1:
            result.append('R');
            break;
          case 2:
            result.append('S');
            break;
          case 3:
            result.append('P');
            break;
          case 4:
            result.append('!');
            break;
          default:
            result.append('?');
            break;
        }
        result.append(", durationUs=");
        // Assumes durationsUs has an entry for every state; a shorter array throws here.
        result.append(adGroups[i].durationsUs[j]);
        result.append(')');
        if (j < adGroups[i].states.length - 1) {
          result.append(", ");
        }
      }
      result.append("])");
      if (i < adGroups.length - 1) {
        result.append(", ");
      }
    }
    result.append("])");
    return result.toString();
  }

  /** Represents a group of ads, with information about their states. */
  public static final class AdGroup {

    static {
      IntSets.of(0, 1, 2, 3, 4);
      IntSets.of(5, 6, 7, 8, 9);
      IntKeys.toKey(10);
      IntKeys.toKey(11);
    }

    /** the index of the ad group. */
    public final int index;

    /**
     * The media items for ads in this ad group. Null elements indicate that the corresponding ad's
     * media item is not known.
     */
    public final MediaItem[] mediaItems;

    /** The states of ads in the ad group. */
    public final int[] states;

    /** The durations of ads in the ad group. */
    public final long[] durationsUs;

    /** The URIs of the ads' media items, or null where the media item is null. */
    @Deprecated public final Uri[] uris;

    /** The ids of ads in the ad group. */
    public final String[] ids;

    /** Ad marker configurations for ads in the ad group. */
    public final AdMarker[] configs;

    /**
     * Creates a new ad group.
     *
     * @param index Ad group index.
     */
    public AdGroup(
        int index,
        int[] states,
        MediaItem[] mediaItems,
        long[] durationsUs,
        String[] ids,
        AdMarker[] configs) {
      // states, mediaItems and configs must be the same length. durationsUs and ids are not
      // checked against them.
      Checks.checkArgument(states.length == mediaItems.length);
      Checks.checkArgument(states.length == configs.length);
      this.index = index;
      this.states = states;
      this.mediaItems = mediaItems;
      this.durationsUs = durationsUs;
      // uris mirrors mediaItems one to one, with null where the media item is null.
      this.uris = new Uri[mediaItems.length];
      for (int i = 0; i < uris.length; i++) {
        this.uris[i] = mediaItems[i] == null ? null : mediaItems[i].source.uri;
      }
      this.ids = ids;
      this.configs = configs;
    }

    /**
     * Returns the index of the first ad after {@code lastPlayedAdIndex} whose state is 0 or 1, or
     * the number of ads if there is none.
     */
    public int nextAdIndex(int lastPlayedAdIndex) {
      // Pass -1 to search from the first ad. Example: states {2, 3, 1} with lastPlayedAdIndex 0
      // gives 2. If no later state is 0 or 1, the result is states.length.
      int nextAdIndex = lastPlayedAdIndex + 1;
      while (nextAdIndex < states.length) {
        if (states[nextAdIndex] == 0
            || states[nextAdIndex] == 1) {
          break;
        }
        nextAdIndex++;
      }
      return nextAdIndex;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      AdGroup adGroup = (AdGroup) obj;
      // uris is left out because it is derived from mediaItems.
      return index == adGroup.index
          && Arrays.equals(mediaItems, adGroup.mediaItems)
          && Arrays.equals(states, adGroup.states)
          && Arrays.equals(durationsUs, adGroup.durationsUs)
          && Arrays.equals(ids, adGroup.ids)
          && Arrays.equals(configs, adGroup.configs);
    }

    @Override
    public int hashCode() {
      // Uses the same fields as equals, with uris omitted, so equal groups hash alike.
      int result = (index * 31 - 1) * 961;
      result = (Arrays.hashCode(mediaItems) + result) * 31;
      result = (Arrays.hashCode(states) + result) * 31;
      result = ((Arrays.hashCode(durationsUs) + result) * 29791 + Arrays.hashCode(ids)) * 31;
      return (Arrays.hashCode(configs) + result) * 31;
    }
  }

  /** Ad marker configuration; all instances are equal. */
  public static final class AdMarker {

    static {
      IntKeys.toKey(0);
      IntKeys.toKey(1);
      IntKeys.toKey(2);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Any two AdMarker instances are equal, whatever their contents.
      return obj != null && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
      // Always the same value, matching equals, which treats all instances as equal.
      return Objects.hash(0L, 0L, null);
    }
  }
}
