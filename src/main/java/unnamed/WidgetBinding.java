/*
 * Holds the widget gallery's views: one preview card for each home-screen widget, plus a pro label
 * for each widget except the small battery widget. The constructor only stores the references, and
 * getRoot returns the ScrollView at the top of the hierarchy. Code that needs a card or a pro
 * label reads it from these fields instead of looking it up by id again.
 */
package unnamed;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** Views of fragment_widget: one preview card per home-screen widget and the pro badges. */
public final class WidgetBinding {
    public final ScrollView rootView;
    /**
     * There are thirteen cards, stored in alphabetical order by widget. The order has no meaning
     * beyond matching the constructor's parameters.
     */
    public final MaterialCardView cardCombinedGraph;
    public final MaterialCardView cardCurrent;
    public final MaterialCardView cardCurrentGraph;
    public final MaterialCardView cardHealth;
    public final MaterialCardView cardLarge;
    public final MaterialCardView cardMedium;
    public final MaterialCardView cardPower;
    public final MaterialCardView cardPowerGraph;
    /**
     * cardSmall is the only card without a matching pro label field.
     */
    public final MaterialCardView cardSmall;
    public final MaterialCardView cardTemperature;
    public final MaterialCardView cardTemperatureGraph;
    public final MaterialCardView cardVoltage;
    public final MaterialCardView cardWattageVoltageGraph;
    /**
     * There are twelve pro labels, one for every card except cardSmall. Each label is named after
     * the card it belongs to.
     */
    public final TextView proCombinedGraph;
    public final TextView proCurrentGraph;
    public final TextView proCurrent;
    public final TextView proHealth;
    public final TextView proLarge;
    public final TextView proMedium;
    public final TextView proPowerGraph;
    public final TextView proPower;
    public final TextView proTemperatureGraph;
    public final TextView proTemperature;
    public final TextView proVoltage;
    public final TextView proWattageVoltageGraph;

    /**
     * All the cards come first, then all the pro labels. The card parameters share a type, and so
     * do the label parameters, so passing two of the same type in swapped order still compiles but
     * binds each to the other's widget.
     */
    public WidgetBinding(ScrollView rootView,
            MaterialCardView cardCombinedGraph,
            MaterialCardView cardCurrent,
            MaterialCardView cardCurrentGraph,
            MaterialCardView cardHealth,
            MaterialCardView cardLarge,
            MaterialCardView cardMedium,
            MaterialCardView cardPower,
            MaterialCardView cardPowerGraph,
            MaterialCardView cardSmall,
            MaterialCardView cardTemperature,
            MaterialCardView cardTemperatureGraph,
            MaterialCardView cardVoltage,
            MaterialCardView cardWattageVoltageGraph,
            TextView proCombinedGraph,
            TextView proCurrentGraph,
            TextView proCurrent,
            TextView proHealth,
            TextView proLarge,
            TextView proMedium,
            TextView proPowerGraph,
            TextView proPower,
            TextView proTemperatureGraph,
            TextView proTemperature,
            TextView proVoltage,
            TextView proWattageVoltageGraph) {
        this.rootView = rootView;
        this.cardCombinedGraph = cardCombinedGraph;
        this.cardCurrent = cardCurrent;
        this.cardCurrentGraph = cardCurrentGraph;
        this.cardHealth = cardHealth;
        this.cardLarge = cardLarge;
        this.cardMedium = cardMedium;
        this.cardPower = cardPower;
        this.cardPowerGraph = cardPowerGraph;
        this.cardSmall = cardSmall;
        this.cardTemperature = cardTemperature;
        this.cardTemperatureGraph = cardTemperatureGraph;
        this.cardVoltage = cardVoltage;
        this.cardWattageVoltageGraph = cardWattageVoltageGraph;
        this.proCombinedGraph = proCombinedGraph;
        this.proCurrentGraph = proCurrentGraph;
        this.proCurrent = proCurrent;
        this.proHealth = proHealth;
        this.proLarge = proLarge;
        this.proMedium = proMedium;
        this.proPowerGraph = proPowerGraph;
        this.proPower = proPower;
        this.proTemperatureGraph = proTemperatureGraph;
        this.proTemperature = proTemperature;
        this.proVoltage = proVoltage;
        this.proWattageVoltageGraph = proWattageVoltageGraph;
    }

    /**
     * Returns the same ScrollView that rootView holds.
     */
    public ScrollView getRoot() {
        return rootView;
    }
}
