/*
 * Provides one ValueSupplier class whose invoke chooses its work by caseIndex and casts input to
 * the type that case expects. A mismatch between caseIndex and the type of input fails with
 * ClassCastException. Cases 0 and 3 run side effects and return UnitValue.INSTANCE. The other
 * cases build and return an object: a ViewAction, a SQLiteOpenHelper or a WorkDaoImpl. Any index
 * other than 0 to 3 falls through to the default case.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import androidx.work.impl.WorkDatabase_Impl;

import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;
import com.prilanix.batterymeter.utils.battery.BatteryRepository;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;

public final class SwitchFactory implements ValueSupplier {
    public final int caseIndex;
    public final Object input;

    public SwitchFactory(int idx, Object value) {
        caseIndex = idx;
        input = value;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0: {
                ((StateHolder) input).openPage(BatteryRepository.Page.PROFILE);
                return UnitValue.INSTANCE;
            }
            case 1: {
                // Binds the detail card to a DischargeCardAction for the same activity. If binding
                // has not been set yet, it throws instead of returning.
                DischargeDetailActivity activity = (DischargeDetailActivity) input;
                DischargeDetailBinding binding = activity.binding;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                MaterialCardView card = binding.detailCard;
                DischargeCardAction action = new DischargeCardAction(activity);
                return new ViewAction<>(card, action);
            }
            case 2: {
                FrameworkOpenHelper factory = (FrameworkOpenHelper) input;
                Context context = factory.context;
                String str = factory.name;
                // Optionally place the database file in the no-backup directory.
                String str2 = (str == null || !factory.useNoBackupDirectory) ? str : new File(Objects.requireNonNull(context.getNoBackupFilesDir()), str).getAbsolutePath();
                SQLiteOpenHelper helper = new FrameworkOpenHelper.OpenHelper(context, str2, new FrameworkOpenHelper.DatabaseHolder(), factory.callback, factory.allowDataLossOnRecovery);
                // The helper takes the factory's write-ahead logging setting before being
                // returned.
                helper.setWriteAheadLoggingEnabled(factory.writeAheadLoggingEnabled);
                return helper;
            }
            case 3: {
                AdLoadListener listener = (InterstitialAdManager.LoadCallback) input;
                try {
                    LinkedHashSet linkedSet = new LinkedHashSet<>();
                    LinkedHashMap linkedMap = new LinkedHashMap<>();
                    Bundle bundle = new Bundle();
                    HashSet hashSet = new HashSet<>();
                    HashSet secondHashSet = new HashSet<>();
                    LinkedHashMap secondLinkedMap = new LinkedHashMap<>();
                    // Starts an interstitial load with an empty request config whose collections
                    // are fresh and empty and whose two nullable slots are null.
                    InterstitialLoader.INSTANCE.load(new AdRequestConfig("YOUR_AD_UNIT_ID", linkedSet, null, linkedMap,
                            bundle, hashSet, secondHashSet, secondLinkedMap, null), listener);
                } catch (Exception exception) {
                    CrashReporter.getInstance().recordException(exception);
                    // A failure while starting the load is recorded, and isLoading is cleared so
                    // the flag does not stay set.
                    InterstitialAdManager.isLoading = false;
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // Any index other than 0 to 3 builds a WorkDaoImpl over the given database.
                WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) input;
                return new WorkDaoImpl(workDatabase_Impl);
            }
        }
    }
}
