/*
 * Rebuilds a ConnectionInfo from a parcel by reading tagged fields until the end position that
 * readHeader returns, so the order of fields in the parcel does not matter.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator that reconstructs a {@link ConnectionInfo} from its parcelled fields.
 */
public final class IntentInfoCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(final Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);

    int id = 0;
    IBinder iBinder = null;
    IBinder iBinder2 = null;
    PendingIntent pendingIntent = null;
    String s = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The cast keeps the low 16 bits of each header as the field id. Ids 1, 2, 3, 4 and 6 are
      // read; any other id, including 5, is skipped. Fields that never appear keep their null or
      // zero defaults.
      switch ((char) header) {

          case 1:
          id = ParcelReader.readInt(parcel, header);
          break;

          case 2:
          iBinder = ParcelReader.readBinder(parcel, header);
          break;

          case 3:
          iBinder2 = ParcelReader.readBinder(parcel, header);
          break;

          case 4:
          pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
          break;

          case 6:
          s = ParcelReader.readString(parcel, header);
          break;

        default:
          ParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Called after the loop with the same end offset that readHeader returned.
    ParcelReader.finishHeader(parcel, end);
    return new ConnectionInfo(id, iBinder, iBinder2, pendingIntent, s);
  }

  @Override
  public final Object[] newArray(final int size) {
    return new ConnectionInfo[size];
  }
}
