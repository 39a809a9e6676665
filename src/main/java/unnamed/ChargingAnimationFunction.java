/*
 * Packs two unrelated single-argument functions into one Function1 and picks between them by the
 * kind given at construction. Kind 0 takes a battery status and builds a speedometer palette for
 * the charging-animation activity held as target. It applies that palette to the meter and
 * stat-row views when a binding exists. Any other kind treats target as a work spec id and the
 * argument as an open SQLite connection, and returns the names stored for that id in the workname
 * table. Checked exceptions thrown inside pass out unchanged through rethrow.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

import java.util.ArrayList;

public final class ChargingAnimationFunction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public ChargingAnimationFunction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    BatteryChargingAnimationActivity batteryChargingAnimationActivity = (BatteryChargingAnimationActivity) this.target;
                    Angles.BatteryStatus batteryStatus = (Angles.BatteryStatus) obj;
                    int defaultIndex = BatteryChargingAnimationActivity.defaultIndex;
                    batteryStatus.getClass();
                    SpeedometerPalette spedometerColors = SpeedometerPalette.SpeedometerPaletteFactory.create(batteryChargingAnimationActivity, batteryStatus);
                    ActivityBatteryChargingAnimationBinding currentBinding = batteryChargingAnimationActivity.binding;
                    // The binding is read and null-checked separately for each view, so a view
                    // that is not bound is skipped instead of throwing.
                    if (currentBinding != null) {
                        currentBinding.chargingMeterHost.setColors(spedometerColors);
                    }
                    ActivityBatteryChargingAnimationBinding latestBinding = batteryChargingAnimationActivity.binding;
                    if (latestBinding != null) {
                        latestBinding.statRowHost.setColors(spedometerColors);
                    }
                    return kotlin.Unit.INSTANCE;
                }
                default: {
                    String workSpecId = (String) this.target;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    connection.getClass();
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT name FROM workname WHERE work_spec_id=?");
                    ArrayList list;
                    // The statement is closed in finally, so it is released even when binding or
                    // stepping throws; with no matching row the list is returned empty.
                    try {
                        statement.bindText(1, workSpecId);
                        list = new ArrayList<>();
                        while (statement.step()) {
                            list.add(statement.getText(0));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Casting to the inferred type T lets a checked Throwable be thrown without declaring it; the
     * method never returns, and its RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
