/*
 * Builds a map from negative Long ids to ads_mobile_sdk.ea4 constants once, at class load. The
 * static block first gathers a multimap from each constant to its ids and freezes it into an np1.
 * It then checks that every id is in range. Last, it inverts the multimap into valuesById, and an
 * id claimed by two constants is rejected. A failed check throws mu4 out of the static
 * initializer, so the class cannot be initialized and each later use of it fails.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class EnumValueLookup {
    /**
     * Assigned only at the end of the static block. Keys are Long, so a lookup with a boxed
     * Integer of the same number finds nothing.
     */
    public static final HashMap valuesById;

    static {
        // Sets the length of each id array for the first sixteen constants; only slots 0 and 1 are
        // filled in each of them.
        int pairSize = rx1.b(1443467484, 1773586358, -1100474093, 430778871) ^ 0x1b056974;
        np1.a builder = new np1.a<>();
        // Counts the ids kept across all constants and becomes the np1 size passed in below.
        int total = 0;
        Long[] ids = new Long[pairSize];
        ids[0] = -42L;
        ids[1] = -64L;
        builder.a(ads_mobile_sdk.ea4.a, ids);
        // A new array is made for every constant rather than refilling the one already handed to
        // builder.a.
        ids = new Long[pairSize];
        ids[0] = -6L;
        ids[1] = -53L;
        builder.a(ads_mobile_sdk.ea4.b, ids);
        ids = new Long[pairSize];
        ids[0] = -41L;
        ids[1] = -31L;
        builder.a(ads_mobile_sdk.ea4.c, ids);
        ids = new Long[pairSize];
        ids[0] = -40L;
        ids[1] = -28L;
        builder.a(ads_mobile_sdk.ea4.d, ids);
        ids = new Long[pairSize];
        ids[0] = -29L;
        ids[1] = -37L;
        builder.a(ads_mobile_sdk.ea4.e, ids);
        ids = new Long[pairSize];
        ids[0] = -80L;
        ids[1] = -32L;
        builder.a(ads_mobile_sdk.ea4.f, ids);
        ids = new Long[pairSize];
        ids[0] = -17L;
        ids[1] = -36L;
        builder.a(ads_mobile_sdk.ea4.g, ids);
        ids = new Long[pairSize];
        ids[0] = -82L;
        ids[1] = -35L;
        builder.a(ads_mobile_sdk.ea4.h, ids);
        ids = new Long[pairSize];
        ids[0] = -63L;
        ids[1] = -52L;
        builder.a(ads_mobile_sdk.ea4.i, ids);
        ids = new Long[pairSize];
        ids[0] = -23L;
        ids[1] = -11L;
        builder.a(ads_mobile_sdk.ea4.j, ids);
        ids = new Long[pairSize];
        ids[0] = -69L;
        ids[1] = -68L;
        builder.a(ads_mobile_sdk.ea4.k, ids);
        ids = new Long[pairSize];
        ids[0] = -62L;
        ids[1] = -55L;
        builder.a(ads_mobile_sdk.ea4.l, ids);
        ids = new Long[pairSize];
        ids[0] = -78L;
        ids[1] = -25L;
        builder.a(ads_mobile_sdk.ea4.m, ids);
        ids = new Long[pairSize];
        ids[0] = -71L;
        ids[1] = -3L;
        builder.a(ads_mobile_sdk.ea4.n, ids);
        ids = new Long[pairSize];
        ids[0] = -18L;
        ids[1] = -4L;
        builder.a(ads_mobile_sdk.ea4.o, ids);
        ids = new Long[pairSize];
        ids[0] = -67L;
        ids[1] = -19L;
        builder.a(ads_mobile_sdk.ea4.p, ids);
        // From here on, each constant is given a one-element array.
        builder.a(ads_mobile_sdk.ea4.q, new Long[]{-58L});
        builder.a(ads_mobile_sdk.ea4.r, new Long[]{-2L});
        builder.a(ads_mobile_sdk.ea4.s, new Long[]{-34L});
        builder.a(ads_mobile_sdk.ea4.t, new Long[]{-30L});
        builder.a(ads_mobile_sdk.ea4.u, new Long[]{-56L});
        builder.a(ads_mobile_sdk.ea4.w, new Long[]{-57L});
        builder.a(ads_mobile_sdk.ea4.x, new Long[]{-66L});
        builder.a(ads_mobile_sdk.ea4.y, new Long[]{-60L});
        builder.a(ads_mobile_sdk.ea4.z, new Long[]{-27L});
        builder.a(ads_mobile_sdk.ea4.A, new Long[]{-26L});
        builder.a(ads_mobile_sdk.ea4.B, new Long[]{-74L});
        builder.a(ads_mobile_sdk.ea4.C, new Long[]{-77L});
        builder.a(ads_mobile_sdk.ea4.E, new Long[]{-38L});
        builder.a(ads_mobile_sdk.ea4.G, new Long[]{-79L});
        builder.a(ads_mobile_sdk.ea4.H, new Long[]{-7L});
        builder.a(ads_mobile_sdk.ea4.I, new Long[]{-51L});
        builder.a(ads_mobile_sdk.ea4.J, new Long[]{-9L});
        builder.a(ads_mobile_sdk.ea4.K, new Long[]{-47L});
        builder.a(ads_mobile_sdk.ea4.L, new Long[]{-70L});
        builder.a(ads_mobile_sdk.ea4.M, new Long[]{-14L});
        builder.a(ads_mobile_sdk.ea4.N, new Long[]{-5L});
        builder.a(ads_mobile_sdk.ea4.O, new Long[]{-39L});
        builder.a(ads_mobile_sdk.ea4.P, new Long[]{-8L});
        builder.a(ads_mobile_sdk.ea4.Q, new Long[]{-54L});
        builder.a(ads_mobile_sdk.ea4.R, new Long[]{-15L});
        builder.a(ads_mobile_sdk.ea4.S, new Long[]{-12L});
        builder.a(ads_mobile_sdk.ea4.T, new Long[]{-21L});
        builder.a(ads_mobile_sdk.ea4.U, new Long[]{-43L});
        builder.a(ads_mobile_sdk.ea4.F, new Long[]{-20L});
        builder.a(ads_mobile_sdk.ea4.D, new Long[]{-81L});
        builder.a(ads_mobile_sdk.ea4.V, new Long[]{-46L});
        builder.a(ads_mobile_sdk.ea4.W, new Long[]{-61L});
        builder.a(ads_mobile_sdk.ea4.X, new Long[]{-44L});
        builder.a(ads_mobile_sdk.ea4.v, new Long[]{-59L});
        builder.a(ads_mobile_sdk.ea4.Y, new Long[]{-49L});
        builder.a(ads_mobile_sdk.ea4.Z, new Long[]{-75L});
        builder.a(ads_mobile_sdk.ea4.a0, new Long[]{-24L});
        builder.a(ads_mobile_sdk.ea4.f0, new Long[]{-13L});
        builder.a(ads_mobile_sdk.ea4.g0, new Long[]{-1L});
        builder.a(ads_mobile_sdk.ea4.b0, new Long[]{-33L});
        builder.a(ads_mobile_sdk.ea4.c0, new Long[]{-45L});
        builder.a(ads_mobile_sdk.ea4.d0, new Long[]{-50L});
        builder.a(ads_mobile_sdk.ea4.e0, new Long[]{-65L});
        builder.a(ads_mobile_sdk.ea4.h0, new Long[]{-16L});
        builder.a(ads_mobile_sdk.ea4.i0, new Long[]{-73L});
        builder.a(ads_mobile_sdk.ea4.j0, new Long[]{-10L});
        builder.a(ads_mobile_sdk.ea4.k0, new Long[]{-48L});
        builder.a(ads_mobile_sdk.ea4.l0, new Long[]{-22L});
        builder.a(ads_mobile_sdk.ea4.m0, new Long[]{-76L});
        builder.a(ads_mobile_sdk.ea4.n0, new Long[]{-72L});
        eb0 entriesByKey = builder.a;
        np1 multimap;
        // A builder that was never filled, or that holds no entries, yields z21.g instead of a
        // newly built map.
        if (entriesByKey == null) {
            multimap = z21.g;
        } else {
            Set entrySet = entriesByKey.entrySet();
            if (((AbstractCollection) entrySet).isEmpty()) {
                multimap = z21.g;
            } else {
                eb0.a entries = (eb0.a) entrySet;
                int size = entries.this$0.size();
                jp1.a mapBuilder = new jp1.a<>(size);
                // Each constant's values go through mp1.x. A constant whose result is empty is
                // left out and adds nothing to total. For example, constant a adds its ids from
                // the two-slot array, and q adds 1.
                for (Map.Entry entry : (Iterable<Map.Entry>) (Iterable) entries) {
                    Object key = entry.getKey();
                    AbstractCollection values = mp1.x(((mp1.a) entry.getValue()).h());
                    if (!values.isEmpty()) {
                        mapBuilder.c(key, values);
                        total = values.size() + total;
                    }
                }
                // The finished map and the running total together form the frozen multimap used by
                // both checks below.
                e33 map = mapBuilder.a(true);
                multimap = new np1<>(map, total);
            }
        }
        // Every id must lie in the range -82..-1
        np1.b entryView = multimap.f;
        // The entry view is made lazily and cached in multimap.f, so the duplicate check below
        // reuses it rather than building another.
        if (entryView == null) {
            entryView = new np1.b<>(multimap);
            multimap.f = entryView;
        }
        Iterator iterator = entryView.n_3();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Both bounds are inclusive: -1 and -82 pass, while 0 and -83 fail. The first bad id
            // stops the loop.
            if ((Long) entry.getValue() > -1L || (Long) entry.getValue() < -82L) {
                String value = String.valueOf(entry.getValue());
                // The message ends with the offending id.
                String message = ads_mobile_sdk.ba4.a("").concat(value);
                throw new mu4(message);
            }
        }
        // Every id may belong to one constant only
        HashMap byId = new HashMap<>();
        np1.b lookupView = multimap.f;
        if (lookupView == null) {
            lookupView = new np1.b<>(multimap);
            multimap.f = lookupView;
        }
        Iterator lookupIterator = lookupView.n_3();
        while (lookupIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) lookupIterator.next();
            ads_mobile_sdk.ea4 key = (ads_mobile_sdk.ea4) entry.getKey();
            Long value = (Long) entry.getValue();
            long longValue = value;
            // The first constant to claim an id keeps it. For example, if two constants both
            // listed -42, the one reached second in iteration throws rather than overwriting.
            if (!byId.containsKey(value)) {
                byId.put(value, key);
                continue;
            }
            String existing = String.valueOf(byId.get(value));
            String duplicate = String.valueOf(key);
            // These sizes only presize the StringBuilder. For example, id -42 gives 3 + 27 = 30
            // before the names are added. If the estimate is short the builder grows, so the text
            // is not affected.
            int prefixLength = String.valueOf(longValue).length() + 27;
            int capacity = existing.length() + prefixLength + 5 + duplicate.length();
            StringBuilder messageBuilder = new StringBuilder(capacity);
            String prefix = ads_mobile_sdk.ba4.a("");
            String middle = ads_mobile_sdk.ba4.a("");
            String separator = ads_mobile_sdk.ba4.a("");
            // The message holds the id, then the constant that already owns it, then the one that
            // tried to claim it again.
            String message = messageBuilder.append(prefix).append(longValue).append(middle).append(existing).append(separator).append(duplicate).toString();
            throw new mu4(message);
        }
        // Assigned only after both checks pass, so valuesById is never set to a map that failed
        // them.
        valuesById = byId;
    }
}
