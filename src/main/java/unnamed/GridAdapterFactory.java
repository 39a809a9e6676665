/*
 * Configures a RecyclerView with a multi-type adapter on a grid layout and returns a
 * SpanCalculator that later adjusts the grid's span count and submits new data. setupGridAdapter
 * registers the title and divider delegates before calling init, so init receives an adapter that
 * already has them. It then installs a span-size lookup built from the adapter on the
 * GridLayoutManager. updateSpanCount derives the span count from the positive span sizes of the
 * submitted items, then hands the list to the adapter's differ.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class GridAdapterFactory {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        SpanDefaults defaults = new SpanDefaults(0);
        new LazyValue<>(defaults);
    }

    /**
     * Sets up a {@link MultiTypeAdapter} and a 12-column GridLayoutManager on a RecyclerView.
     *
     * @param rv           RecyclerView to configure.
     * @param diffCallback callback for item diffing.
     * @param init         callback that registers further delegates on the adapter.
     * @return a {@link SpanCalculator} for submitting data.
     */
    public static SpanCalculator setupGridAdapter(RecyclerView rv, ItemDiffCallback diffCallback, UnitCallback init) {
        MultiTypeAdapter adapter = new MultiTypeAdapter(diffCallback);
        TitleDelegate adapterInit = new TitleDelegate(0);
        adapter.register(ClassReferences.get(TitleItem.class), adapterInit);
        DividerDelegate dividerInit = new DividerDelegate(0);
        adapter.register(ClassReferences.get(DividerItem.class), dividerInit);
        init.invoke(adapter);
        Unit unit = Unit.INSTANCE;
        // 12 is only the starting span count; updateSpanCount changes it whenever the computed
        // count differs.
        GridLayoutManager lm = new GridLayoutManager(rv.getContext(), 12);
        ItemLookup itemLookup = new ItemLookup(0, adapter);
        SpanLookup spanLookup = new SpanLookup(0, adapter);
        SpanSizeResolver spanResolver = new SpanSizeResolver(itemLookup, spanLookup);
        lm.J = new SpanSizeLookupAdapter(spanResolver, lm);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        return new SpanCalculator(adapter, lm, spanResolver);
    }

    public static final class SpanCalculator {

        public final MultiTypeAdapter adapter;
        public final GridLayoutManager layoutManager;

        public SpanCalculator(MultiTypeAdapter adapter, GridLayoutManager layoutManager, SpanSizeResolver spanResolver) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        public final void updateSpanCount(List<? extends GridItem> data) {
            ArrayList spanSizes = new ArrayList<>();
            // Only SpannedItem entries with a non-null span size contribute here; other items are
            // skipped, and sizes of zero or below are dropped in the next loop.
            for (GridItem item : data) {
                SpannedItem spanned;
                if (item instanceof SpannedItem) {
                    spanned = (SpannedItem) item;
                } else {
                    spanned = null;
                }

                Integer spanSize = null;
                if (spanned != null) {
                    spanSize = spanned.getSpanSize();
                }
                if (spanSize != null) {
                    spanSizes.add(spanSize);
                }
            }

            ArrayList positiveSizes = new ArrayList<>();
            int size = spanSizes.size();
            int index = 0;
            while (index < size) {
                Object value = spanSizes.get(index);
                index++;
                if (((Number) value).intValue() > 0) {
                    positiveSizes.add(value);
                }
            }

            // Duplicates are dropped first; repeated sizes add no new factors, so the result is
            // the same.
            Set distinctSizes = IterableExtensions.toSet(positiveSizes);
            // The span count is the least common multiple of all positive span sizes.
            int spanCount;
            computeLcm:
            {
                if (!distinctSizes.isEmpty()) {
                    spanCount = 1;
                    for (Number number : (Set<Number>) distinctSizes) {
                        int v = number.intValue();
                        int gcd = spanCount;
                        int remainder;
                        // Euclid's algorithm: when the loop ends, gcd holds the greatest common
                        // divisor of spanCount and v.
                        for (int divisor = v; divisor != 0; divisor = remainder) {
                            remainder = gcd % divisor;
                            gcd = divisor;
                        }

                        // Dividing before multiplying keeps the intermediate value smaller. With
                        // sizes {2, 3, 4}: 1 becomes 2, then 6, then 6 / 2 * 4 = 12; set order
                        // does not change the result.
                        spanCount = spanCount / gcd * v;
                        if (spanCount > Integer.MAX_VALUE) {
                            spanCount = 12;
                            break computeLcm;
                        }
                    }
                    // A result below 1 is raised to 1, as in the empty case, so the count passed
                    // on is at least 1.
                    if (spanCount < 1) {
                        spanCount = 1;
                    }
                } else {
                    spanCount = 1;
                }
            }

            GridLayoutManager manager = this.layoutManager;
            // h1 is called only when the computed count differs from E.
            if (manager.E != spanCount) {
                manager.h1(spanCount);
            }

            androidx.recyclerview.widget.e differ = this.adapter.differ;
            androidx.recyclerview.widget.b updateCallback = differ.a;
            // g is incremented on every submission, even when the list instance is unchanged and
            // the method returns early.
            int generation = ++differ.g;
            List previous = differ.e;
            if (data == previous) {
                return;
            }

            List previousReadOnly = differ.f;
            // With a previous list, a d task receives previous, data and the new generation and
            // runs on the executor at differ.b.a. With none, data is stored in e and, as an
            // unmodifiable view, in f; a(0, data.size()) is called on the callback, and the old f
            // is passed to differ.a.
            if (previous != null) {
                differ.b.a.execute(new androidx.recyclerview.widget.d(differ, previous, data, generation));
            } else {
                differ.e = data;
                differ.f = Collections.unmodifiableList(data);
                updateCallback.a(0, data.size());
                differ.a(previousReadOnly);
            }

        }
    }
}
