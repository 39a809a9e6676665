/*
 * Holds a fixed snapshot of an app's identity, versions, timestamps, consent and debug settings,
 * and writes it into an Android Parcel as a tagged record. Either constructor fills every field
 * once. writeToParcel then writes each field under its own numeric id. It opens the record with
 * RangeUtils.beginObject and closes it with RangeUtils.endObject on the returned position, so
 * those two calls must stay paired around all field writes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppMetadata extends d1 {
    /**
     * Android looks up this static field to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<AppMetadata> CREATOR = new AppMetadataCreator();

    /**
     * Written with writeStringList, so every element must be a String. A null list is left out of
     * the parcel entirely.
     */
    public final List experimentIds;

    public final long dataCollectionTime;

    public final long firstOpenTimestamp;

    public final String countryCode;

    public final String packageVersion;

    public final int retryCount;

    public final long lastRetryTime;

    public final boolean analyticsEnabled;

    public final String sdkVersion;

    public final long lastUpdateTimestamp;

    public final long networkTime;

    /**
     * Three states. Null is not written at all, while true and false are written as 1 and 0 under
     * id 21.
     */
    public final Boolean consentValue;

    public final long crashTime;

    public final String remoteConfigId;

    public final long installTimestamp;

    public final long debugTime;

    public final String appId;

    public final boolean personalized;

    public final long sessionStartTime;

    public final String appVersion;

    public final boolean consentGranted;

    public final int errorCount;


    public final String gmpAppId;
    public final int sessionCount;
    /**
     * The first constructor turns an empty string into null here. The second stores whatever it is
     * given.
     */
    public final String appInstanceId;
    public final boolean debugEnabled;
    public final String serverVersion;
    public final String configVersion;
    public final int eventCount;
    public final String userAgent;
    public final boolean adsEnabled;
    public final String osVersion;

    /**
     * Takes firstOpenTimestamp as its fourth argument, right after the gmp app id, whereas the
     * other constructor takes it tenth. Because the two argument orders differ, a call must match
     * the constructor it targets.
     */
    public AppMetadata(final String str,
                       final String str2,
                       final String str3,
                       final long n3,
                       final String str4,
                       final long n,
                       final long n2,
                       final String str5,
                       final boolean b,
                       final boolean b2,
                       final String str6,
                       final long n4,
                       final int n5,
                       final boolean b3,
                       final boolean b4,
                       final Boolean b5,
                       final long n6,
                       final List list,
                       final String str7,
                       final String str8,
                       final String str9,
                       final boolean b6,
                       final long n7,
                       final int n8,
                       final String str10,
                       final int n9,
                       final long n10,
                       final String str11,
                       final String str12,
                       final long n11,
                       final int n12,
                       final long n13) {
        dv2.d(str);
        this.appId = str;
        String appInstanceId = str2;
        // Empty and null both end up as null, so this constructor never stores an empty instance
        // id.
        if (TextUtils.isEmpty(appInstanceId)) {
            appInstanceId = null;
        }
        this.appInstanceId = appInstanceId;
        this.gmpAppId = str3;
        this.firstOpenTimestamp = n3;
        this.appVersion = str4;
        this.installTimestamp = n;
        this.lastUpdateTimestamp = n2;
        this.osVersion = str5;
        this.analyticsEnabled = b;
        this.adsEnabled = b2;
        this.countryCode = str6;
        this.sessionStartTime = n4;
        this.sessionCount = n5;
        this.consentGranted = b3;
        this.personalized = b4;
        this.consentValue = b5;
        this.dataCollectionTime = n6;
        this.experimentIds = list;
        this.configVersion = str7;
        this.remoteConfigId = str8;
        this.serverVersion = str9;
        this.debugEnabled = b6;
        this.debugTime = n7;
        this.eventCount = n8;
        this.userAgent = str10;
        this.errorCount = n9;
        this.crashTime = n10;
        this.sdkVersion = str11;
        this.packageVersion = str12;
        this.networkTime = n11;
        this.retryCount = n12;
        this.lastRetryTime = n13;
    }

    /**
     * Assigns every argument unchanged, with no empty-to-null mapping and no check on the app id,
     * and takes an ArrayList for the experiment ids.
     */
    public AppMetadata(final String str, final String str2, final String str3, final String str4, final long n, final long n2, final String s, final boolean b, final boolean b2, final long n3, final String str5, final long n4, final int n5, final boolean b3, final boolean b4, final Boolean b5, final long n6, final ArrayList list, final String str6, final String str7, final String str8, final boolean b6, final long n7, final int n8, final String str9, final int n9, final long n10, final String str10, final String str11, final long n11, final int n12, final long n13) {
        this.appId = str;
        this.appInstanceId = str2;
        this.gmpAppId = str3;
        this.firstOpenTimestamp = n3;
        this.appVersion = str4;
        this.installTimestamp = n;
        this.lastUpdateTimestamp = n2;
        this.osVersion = s;
        this.analyticsEnabled = b;
        this.adsEnabled = b2;
        this.countryCode = str5;
        this.sessionStartTime = n4;
        this.sessionCount = n5;
        this.consentGranted = b3;
        this.personalized = b4;
        this.consentValue = b5;
        this.dataCollectionTime = n6;
        this.experimentIds = list;
        this.configVersion = str6;
        this.remoteConfigId = str7;
        this.serverVersion = str8;
        this.debugEnabled = b6;
        this.debugTime = n7;
        this.eventCount = n8;
        this.userAgent = str9;
        this.errorCount = n9;
        this.crashTime = n10;
        this.sdkVersion = str10;
        this.packageVersion = str11;
        this.networkTime = n11;
        this.retryCount = n12;
        this.lastRetryTime = n13;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // The returned position marks where the record starts. endObject at the bottom needs it to
        // close the record, so every field write must happen between the two calls.
        final int l = RangeUtils.beginObject(parcel, 20293);
        RangeUtils.writeString(parcel, 2, this.appId);
        RangeUtils.writeString(parcel, 3, this.appInstanceId);
        RangeUtils.writeString(parcel, 4, this.gmpAppId);
        RangeUtils.writeString(parcel, 5, this.appVersion);
        // Fixed-size fields get a header giving the payload size in bytes, 8 for a long and 4 for
        // an int or boolean, and the value follows right after. Changing a field's type means
        // changing both lines.
        RangeUtils.writeHeader(parcel, 6, 8);
        parcel.writeLong(this.installTimestamp);
        RangeUtils.writeHeader(parcel, 7, 8);
        parcel.writeLong(this.lastUpdateTimestamp);
        RangeUtils.writeString(parcel, 8, this.osVersion);
        RangeUtils.writeHeader(parcel, 9, 4);
        // Booleans are written as ints: true as 1, false as 0.
        parcel.writeInt(this.analyticsEnabled ? 1 : 0);
        RangeUtils.writeHeader(parcel, 10, 4);
        parcel.writeInt(this.adsEnabled ? 1 : 0);
        RangeUtils.writeHeader(parcel, 11, 8);
        parcel.writeLong(this.firstOpenTimestamp);
        RangeUtils.writeString(parcel, 12, this.countryCode);
        // Ids are written in ascending order, and some numbers such as 13, 17, 19, 20, 24 and 33
        // are skipped. Reusing a skipped id would give one number two meanings.
        RangeUtils.writeHeader(parcel, 14, 8);
        parcel.writeLong(this.sessionStartTime);
        RangeUtils.writeHeader(parcel, 15, 4);
        parcel.writeInt(this.sessionCount);
        RangeUtils.writeHeader(parcel, 16, 4);
        parcel.writeInt(this.consentGranted ? 1 : 0);
        RangeUtils.writeHeader(parcel, 18, 4);
        parcel.writeInt(this.personalized ? 1 : 0);
        final Boolean consentValue = this.consentValue;
        // When null, neither header nor value is written, so the id is simply absent rather than
        // encoded as false.
        if (consentValue != null) {
            RangeUtils.writeHeader(parcel, 21, 4);
            parcel.writeInt((int) (consentValue ? 1 : 0));
        }
        RangeUtils.writeHeader(parcel, 22, 8);
        parcel.writeLong(this.dataCollectionTime);
        final List mIdentityDocList = this.experimentIds;
        // A null list is omitted. Otherwise the list is wrapped in its own sub-record under id 23,
        // opened here and closed with endObject on l2.
        if (mIdentityDocList != null) {
            final int l2 = RangeUtils.beginObject(parcel, 23);
            parcel.writeStringList(mIdentityDocList);
            RangeUtils.endObject(parcel, l2);
        }
        RangeUtils.writeString(parcel, 25, this.configVersion);
        RangeUtils.writeString(parcel, 26, this.remoteConfigId);
        RangeUtils.writeString(parcel, 27, this.serverVersion);
        RangeUtils.writeHeader(parcel, 28, 4);
        parcel.writeInt(this.debugEnabled ? 1 : 0);
        RangeUtils.writeHeader(parcel, 29, 8);
        parcel.writeLong(this.debugTime);
        RangeUtils.writeHeader(parcel, 30, 4);
        parcel.writeInt(this.eventCount);
        RangeUtils.writeString(parcel, 31, this.userAgent);
        RangeUtils.writeHeader(parcel, 32, 4);
        parcel.writeInt(this.errorCount);
        RangeUtils.writeHeader(parcel, 34, 8);
        parcel.writeLong(this.crashTime);
        RangeUtils.writeString(parcel, 35, this.sdkVersion);
        RangeUtils.writeString(parcel, 36, this.packageVersion);
        RangeUtils.writeHeader(parcel, 37, 8);
        parcel.writeLong(this.networkTime);
        RangeUtils.writeHeader(parcel, 38, 4);
        parcel.writeInt(this.retryCount);
        RangeUtils.writeHeader(parcel, 39, 8);
        parcel.writeLong(this.lastRetryTime);
        // Closes the outer record opened at position l. Any field written after this line would
        // fall outside it.
        RangeUtils.endObject(parcel, l);
    }
}
