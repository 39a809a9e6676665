/*
 * Binds every insights item into the same two-text card layout. bind picks a branch by the item's
 * class, builds a title and a body from resources and the item's fields, and writes both at the
 * end. An item of a class not listed here shows an empty title and body. The action view is always
 * hidden, and body visibility is reset on each bind because some branches hide it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilanix.batterymeter.R;

import java.util.List;
import java.util.Locale;

/** A row of the charging insights list, shown as a title and a line of text. */
public final class InsightRowViewHolder extends BaseViewHolder<TextCardViewHolder.Binding> {
    public final PremiumCardListener premiumListener;

    public InsightRowViewHolder(ViewGroup parent, PremiumCardListener premiumListener) {
        super(new TextCardViewHolder.Binding((LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_details_text_card, parent, false)));
        this.premiumListener = premiumListener;
        BatteryUtils.setCardSurface(binding.root);
    }

    /**
     * Reads the cumulative seconds at index level, rounds to whole minutes and formats them; an
     * index past the end or a null entry gives an em dash. For example, 2730 s is 45.5 minutes and
     * rounds to 46.
     */
    private static String minutes(List<Double> seconds, int level) {
        Double s = level < seconds.size() ? seconds.get(level) : null;
        return s != null ? BatteryHistoryRepository.formatMinutes((int) Math.round(s / 60.0)) : "—";
    }

    @Override
    public void bind(Versioned item) {
        // Both views are reset first, since a recycled holder may still carry the previous item's
        // state.
        binding.action.setVisibility(View.GONE);
        binding.body.setVisibility(View.VISIBLE);
        String title = "";
        String body = "";
        if (item instanceof PowerBadge) {
            PowerBadge badge = (PowerBadge) item;
            title = context.getString(R.string.insights_badge_title, badge.powerText);
            // levelDelta fills the format argument of whichever string matches the charge
            // direction.
            body = context.getString(badge.isDischarging ? R.string.insights_badge_discharging : R.string.insights_badge_charging,
                    badge.levelDelta);
        } else if (item instanceof SectionHeader) {
            SectionHeader header = (SectionHeader) item;
            // Header rows show only a title; the body is hidden but still set to empty at the end.
            title = context.getString(R.string.insights_section_reports, header.title, header.reportCount);
            binding.body.setVisibility(View.GONE);
        } else if (item instanceof ChargeTimeItem) {
            ChargeTimeItem time = (ChargeTimeItem) item;
            title = context.getString(R.string.charge_time_title);
            // A known ETA wins. Otherwise both targets are shown, each as an em dash when missing:
            // with no ETA, 25 minutes to 80% and no full-charge estimate, the body gets the
            // formatted 25 and "—".
            body = time.etaMinutes != null
                    ? BatteryHistoryRepository.formatMinutes(time.etaMinutes)
                    : context.getString(R.string.charge_time_body,
                            time.minutesTo80 != null ? BatteryHistoryRepository.formatMinutes(time.minutesTo80) : "—",
                            time.minutesToFull != null ? BatteryHistoryRepository.formatMinutes(time.minutesToFull) : "—");
        } else if (item instanceof PercentileChart) {
            List<Double> seconds = ((PercentileChart) item).cumulativeSeconds;
            title = context.getString(R.string.charge_time_title);
            // The list is indexed by level, so these read the cumulative time at 50, 80 and 100
            // percent; index 100 needs at least 101 entries.
            body = context.getString(R.string.insights_chart_body, minutes(seconds, 50), minutes(seconds, 80), minutes(seconds, 100));
        } else if (item instanceof PercentileCardData) {
            PercentileCardData p = (PercentileCardData) item;
            title = p.percentile != null
                    ? context.getString(R.string.insights_percentile_title, p.percentile)
                    : context.getString(R.string.insights_percentile_unknown);
            // The template is fetched without arguments and then formatted here, in the default
            // locale, with the bucket's label, average watts and 95th-percentile watts.
            body = String.format(Locale.getDefault(), context.getString(R.string.insights_percentile_body),
                    p.bucketLabel, p.bucketAvgWatts, p.bucketP95Watts);
        } else if (item instanceof ChargerComparisonItem) {
            StringBuilder sb = new StringBuilder();
            for (ChargerSeries series : ((ChargerComparisonItem) item).sessions) {
                // The title ends up as the last series' title, and lines from all series go into
                // one body. For example, two series with 2 and 3 points give five lines titled by
                // the second. With no series the title stays empty.
                title = series.title;
                for (ChargerSeries.Point point : series.points) {
                    // A newline goes before every line except the first, so the body has no
                    // leading break.
                    if (sb.length() > 0) sb.append('\n');
                    // Present values and limits round to whole numbers, and missing ones show an
                    // em dash.
                    sb.append(context.getString(R.string.insights_bucket_line, point.label,
                            point.value != null ? Math.round(point.value) : "—",
                            point.limit != null ? Math.round(point.limit) : "—"));
                }
            }
            body = sb.toString();
        } else if (item instanceof InsightCard) {
            InsightCard card = (InsightCard) item;
            title = context.getString(card.titleRes);
            // The args are spread as format arguments; null args leave the body string
            // unformatted.
            body = card.args != null ? context.getString(card.bodyRes, card.args.toArray()) : context.getString(card.bodyRes);
        } else if (item instanceof ChargingProfileCardData) {
            title = context.getString(R.string.insights_title_profile);
            binding.body.setVisibility(View.GONE);
        }
        binding.title.setText(title);
        binding.body.setText(body);
    }
}
