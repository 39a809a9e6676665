/*
 * Acts as one of two callbacks, chosen by kind. Kind 0 asks an SQLiteConnection whether any
 * dependency row has the given prerequisite id and returns the Boolean answer. Any other kind
 * builds a share message for a DetailsFragment and a ShareTarget. It picks a style from the best
 * positive charging benchmark, then from estimated battery health, then plain text. It then adds a
 * store link, logs the choice and launches the share.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2;
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DependencyShareFunction implements Function1 {

    /**
     * Kind 0 runs the prerequisite query on an SQLiteConnection; any other kind shares the app
     * from the details screen's share card. Both payload and the invoke argument change type with kind.
     */
    public final int kind;
    /**
     * Holds a String id for kind 0 and a DetailsFragment otherwise. It is not checked against kind
     * until invoke casts it.
     */
    public final Object payload;

    public DependencyShareFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (kind) {
            case 0: {
                String prerequisiteId = (String) payload;

                SQLiteConnection _connection = (SQLiteConnection) connection;
                // The finally block closes the statement even if binding or stepping throws.
                SQLiteStatement statement = _connection.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                    statement.bindText(1, prerequisiteId);
                    // If no row comes back, step() is false and so is the answer. Otherwise the 0
                    // or 1 from COUNT(*)>0 is read as a long.
                    boolean res = statement.step() && ((int) statement.getLong(0)) != 0;
                    return res;
                } finally {
                    statement.close();
                }
            }
            default: {
                DetailsFragment f = (DetailsFragment) payload;
                ShareTarget target = (ShareTarget) connection;

                Context context = f.getContext();
                // A fragment without a context shares nothing and just returns Unit.
                if (context == null) {
                    return Unit.INSTANCE;
                }

                String packageName = context.getPackageName();

                String targetParam = target.name().toLowerCase(Locale.ROOT);
                // The lower-cased target name goes into the encoded referrer, so each target gets
                // its own utm_medium value.
                String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName
                        + "&referrer=utm_source%3Dshare%26utm_medium%3D" + targetParam;

                BatteryHistoryRepository repository = BatteryHistoryRepository.INSTANCE;
                // benchmark stays null unless hasBenchmark() is true, and every later read of it
                // checks for null.
                ChargingBenchmarkParser.ChargingBenchmark benchmark =
                        BatteryHistoryRepository.hasBenchmark()
                                ? BatteryHistoryRepository.benchmark
                                : null;

                Float deviceP95Watts = benchmark != null ? benchmark.deviceP95Watts : null;
                ArrayList samples = new ArrayList();
                // Collects the p95 value of every bucket from the AC and wireless charger results,
                // skipping whichever of the two is null.
                Iterator it = ArraysKt.filterNotNull(new ChargingBenchmarkParser.ChargerBenchmark[]{
                        benchmark != null ? benchmark.acCharger : null,
                        benchmark != null ? benchmark.wirelessCharger : null
                }).iterator();
                while (it.hasNext()) {
                    CollectionsKt.addAll(samples, ((ChargingBenchmarkParser.ChargerBenchmark) it.next()).p95WattsPerBucket.values());
                }

                Float benchmarkP95Positive = null;
                {
                    ArrayList filtered = new ArrayList();
                    Iterator it2 = samples.iterator();
                    while (true) {
                        boolean keep = false;
                        if (!it2.hasNext()) {
                            break;
                        }
                        Object value = it2.next();
                        if (((Number) value).floatValue() > 0.0f) {
                            keep = true;
                        }
                        if (keep) {
                            filtered.add(value);
                        }
                    }
                    // Takes the largest sample above 0. If there is none, deviceP95Watts is used
                    // only when it is above 0; otherwise the value stays null. Example: samples of
                    // 0, 18.2 and 9.5 give 18.2.
                    Float m = filtered.isEmpty() ? null : (Float) Collections.max((ArrayList<Float>) filtered);
                    benchmarkP95Positive = m != null ? m : (deviceP95Watts != null && deviceP95Watts > 0.0f ? deviceP95Watts : null);
                }

                Float benchmarkWatts = null;
                if (benchmarkP95Positive != null) {
                    // Example: 12.5 W becomes 25.0 W when the cell count looks suspicious.
                    float multiplier = BatteryPrefs.isCellCountSuspicious() ? 2.0f : 1.0f;
                    benchmarkWatts = benchmarkP95Positive * multiplier;
                }

                // The estimate may be null, and then healthPct stays null.
                CapacityEstimator2.CapacityResult capacity = CapacityEstimator2.estimate(BatteryHistoryRepository.INSTANCE.getHistory(), f.sessionStart, f.currentLevel);
                Integer healthPct = capacity != null ? capacity.healthPercent : null;

                ShareKind shareStyle;
                // Watts from 1 to 300 win, then health from 1 to 100, then plain. Example: 0.5 W
                // with a health of 87 gives HEALTH, and 400 W with no health gives PLAIN.
                if (benchmarkWatts != null && 1.0f <= benchmarkWatts && benchmarkWatts <= 300.0f) {
                    shareStyle = ShareKind.WATTS;
                } else if (healthPct != null && 1 <= (int) healthPct && (int) healthPct < 101) {
                    shareStyle = ShareKind.HEALTH;
                } else {
                    shareStyle = ShareKind.PLAIN;
                }

                // The message is picked by ordinal, so it follows the declaration order of the
                // ShareKind constants.
                int ordinal = shareStyle.ordinal();
                String message;
                if (ordinal == 0) {
                    float watts = benchmarkWatts != null ? benchmarkWatts : 0.0f;
                    Locale locale = Locale.getDefault();

                    int scaledWattsX10 = Math.round(watts * 10.0f);
                    // Whole watts print with no decimal, and so does any value of 10 W or more.
                    // Example: 5.96 rounds to 60 tenths and prints "6 W". 7.4 gives 74 tenths and
                    // prints "7.4 W". 12.7 prints "13 W".
                    boolean isIntegerWatts = (watts >= 10.0f) || ((scaledWattsX10 % 10) == 0);

                    String wattsText = isIntegerWatts
                            ? String.format(locale, "%.0f W", Arrays.copyOf(new Object[]{watts}, 1))
                            : String.format(locale, "%.1f W", Arrays.copyOf(new Object[]{watts}, 1));

                    Object[] shareArgs = new Object[]{wattsText, storeUrl};
                    String formatted = f.requireContext().getString(R.string.share_app_message_watts, shareArgs);
                    message = formatted;
                } else if (ordinal == 1) {
                    int pct = healthPct != null ? (int) healthPct : 0;
                    Object[] shareArgs = new Object[]{pct, storeUrl};
                    String formatted = f.requireContext().getString(R.string.share_app_message_health, shareArgs);
                    message = formatted;
                } else if (ordinal == 2) {
                    Object[] shareArgs = new Object[]{storeUrl};
                    String formatted = f.requireContext().getString(R.string.share_app_message, shareArgs);
                    message = formatted;
                } else {
                    // Reached for any ordinal above 2.
                    throw new kotlin.NoWhenBranchMatchedException();
                }

                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", message);

                String shareStyleLower = shareStyle.name().toLowerCase(Locale.ROOT);
                Pair kindEntry = new Pair<>("kind", shareStyleLower);
                String targetLower = target.name().toLowerCase(Locale.ROOT);

                // The style and target are logged before any activity starts, so a share that
                // fails to launch is still logged.
                LogUtils.logEvent("share_app_tapped", kindEntry, new Pair<>("target", targetLower), 248);

                // Try each preferred app of the target first, then fall back to the system chooser
                share:
                {
                    for (String targetPackage : target.packageNames) {
                        try {
                            // Each try uses a copy of sendIntent pinned to one package.
                            // ActivityNotFoundException moves on to the next package, and the
                            // first start that succeeds skips the chooser.
                            f.startActivity(new Intent(sendIntent).setPackage(targetPackage));
                            break share;
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    try {
                        // Any failure of the chooser is swallowed, so Unit is returned whether or
                        // not a share screen opened.
                        f.startActivity(Intent.createChooser(sendIntent, null));
                    } catch (Throwable ignored) {
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
