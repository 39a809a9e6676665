/*
 * Immutable set of limits, string lists, flags and overrides, built through the nested Builder and
 * turned back into one by toBuilder. A fresh Builder starts every int limit except level at
 * Integer.MAX_VALUE, every list at d33.e and both collections empty. Its setters change it in
 * place and return it for chaining, and build copies its current state into a new config. equals
 * and hashCode both cover every field, with DefaultStrategy treating all its instances as equal.
 * When overrides are added only through addOverride, at most one is kept per ItemKey index.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TrackConfig {
    static {
        Builder builder = new Builder();
        new TrackConfig(builder);
        FlagGroups.of(1, 2, 3, 4, 5);
        FlagGroups.of(6, 7, 8, 9, 10);
        FlagGroups.of(11, 12, 13, 14, 15);
        FlagGroups.of(16, 17, 18, 19, 20);
        FlagGroups.of(21, 22, 23, 24, 25);
        FlagGroups.of(26, 27, 28, 29, 30);
        FlagGroups.of(31, 32, 33, 34, 35);
        Flags.check(36);
        Flags.check(37);
        Flags.check(38);
    }

    /**
     * Fields are final and are set once from a Builder; a default Builder leaves each of these six
     * at Integer.MAX_VALUE.
     */
    public final int minSize;
    public final int maxSize;
    public final int minLength;
    public final int maxLength;
    public final int minDepth;
    public final int maxDepth;
    public final boolean allowEmpty;
    public final boolean allowNull;
    /**
     * The ip1 list fields are taken from the builder as the same references, so a config and the
     * builder that made it share them.
     */
    public final ip1<String> filters;
    public final ip1<String> prefixes;
    public final ip1<String> suffixes;
    public final ip1<String> includes;
    public final ip1<String> excludes;
    public final int priority;
    public final ip1<String> names;
    public final int flags;
    public final ip1<String> tags;
    public final DefaultStrategy mode;
    public final ip1<String> patterns;
    public final boolean strict;
    /**
     * Made from the builder's HashMap by jp1.c; if it is filled only through Builder.addOverride,
     * no two entries share an ItemKey index.
     */
    public final jp1<ItemKey, IndexSet> overrides;
    public final mp1<Integer> ids;
    public final int level;

    /**
     * Takes each scalar and list field as it is, and passes the builder's HashMap and HashSet
     * through jp1.c and mp1.x to get the jp1 and mp1 values the config holds.
     */
    public TrackConfig(Builder builder) {
        this.minSize = builder.minSize;
        this.maxSize = builder.maxSize;
        this.minLength = builder.minLength;
        this.maxLength = builder.maxLength;
        this.minDepth = builder.minDepth;
        this.maxDepth = builder.maxDepth;
        this.allowEmpty = builder.allowEmpty;
        this.allowNull = builder.allowNull;
        this.filters = builder.filters;
        this.prefixes = builder.prefixes;
        this.suffixes = builder.suffixes;
        this.includes = builder.includes;
        this.excludes = builder.excludes;
        this.priority = builder.priority;
        this.names = builder.names;
        this.flags = builder.flags;
        this.tags = builder.tags;
        this.mode = builder.mode;
        this.patterns = builder.patterns;
        this.strict = builder.strict;
        this.level = builder.level;
        this.overrides = jp1.c(builder.overrides);
        this.ids = mp1.x(builder.ids);
    }

    /**
     * Starts from the field-less Builder(0) because copyFrom assigns every field anyway; copyFrom
     * gives the builder fresh ids and overrides collections, so later setId or addOverride calls
     * change only the builder.
     */
    public TrackConfig.Builder toBuilder() {
        Builder builder = new Builder(0);
        builder.copyFrom(this);
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrackConfig config = (TrackConfig) o;
        return minSize == config.minSize &&
                maxSize == config.maxSize &&
                minLength == config.minLength &&
                maxLength == config.maxLength &&
                minDepth == config.minDepth &&
                maxDepth == config.maxDepth &&
                allowEmpty == config.allowEmpty &&
                allowNull == config.allowNull &&
                filters.equals(config.filters) &&
                prefixes.equals(config.prefixes) &&
                suffixes.equals(config.suffixes) &&
                includes.equals(config.includes) &&
                excludes.equals(config.excludes) &&
                priority == config.priority &&
                names.equals(config.names) &&
                flags == config.flags &&
                tags.equals(config.tags) &&
                mode.equals(config.mode) &&
                patterns.equals(config.patterns) &&
                strict == config.strict &&
                level == config.level &&
                z72.a(config.overrides, overrides) &&
                ids.equals(config.ids);
    }

    @Override
    public int hashCode() {
        int result = ((((((((minSize + 31) * 31 + maxSize) * 31 + minLength) * 31 + maxLength) * 28629151
                + (allowNull ? 1 : 0)) * 31 + minDepth) * 31 + maxDepth) * 31 + (allowEmpty ? 1 : 0)) * 31;
        result = (filters.hashCode() + result) * 31;
        result = (prefixes.hashCode() + result) * 31;
        result = (suffixes.hashCode() + result) * 961;
        result = ((includes.hashCode() + result) * 961 + priority) * 31;
        result = ((excludes.hashCode() + result) * 31 + flags) * 31;
        result = (tags.hashCode() + result) * 31;
        result = ((patterns.hashCode() + (result + mode.hashCode()) * 961) * 961 + (strict ? 1 : 0)) * 31;
        result = ((names.hashCode() + result) * 31 + level) * 28629151;
        result = (overrides.hashCode() + result) * 31;
        return ids.hashCode() + result;
    }

    /**
     * Mutable holder of every config field; build can be called repeatedly, and each call makes a
     * new TrackConfig from the current state.
     */
    public static class Builder {
        public int minSize;
        public int maxSize;
        public int minLength;
        public int maxLength;
        public int minDepth;
        public int maxDepth;
        public boolean allowEmpty;
        public boolean allowNull;

        public ip1<String> filters;
        public ip1<String> prefixes;
        public ip1<String> suffixes;
        public ip1<String> includes;
        public ip1<String> excludes;

        public int priority;
        public ip1<String> names;
        public int flags;
        public ip1<String> tags;
        public DefaultStrategy mode;
        public ip1<String> patterns;
        public boolean strict;
        public int level;

        public HashMap<ItemKey, IndexSet> overrides;
        public HashSet<Integer> ids;

        /**
         * Defaults: size, length, depth, priority and flags at Integer.MAX_VALUE, level 0,
         * allowEmpty, allowNull and strict true, every list the one shared d33.e value, mode
         * DefaultStrategy.DEFAULT and empty collections.
         */
        public Builder() {
            minSize = Integer.MAX_VALUE;
            maxSize = Integer.MAX_VALUE;
            minLength = Integer.MAX_VALUE;
            maxLength = Integer.MAX_VALUE;
            minDepth = Integer.MAX_VALUE;
            maxDepth = Integer.MAX_VALUE;
            allowEmpty = true;
            allowNull = true;
            ip1.b ignored = ip1.b;
            d33 empty = d33.e;
            filters = empty;
            prefixes = empty;
            suffixes = empty;
            includes = empty;
            excludes = empty;
            priority = Integer.MAX_VALUE;
            flags = Integer.MAX_VALUE;
            tags = empty;
            mode = DefaultStrategy.DEFAULT;
            patterns = empty;
            strict = true;
            names = empty;
            level = 0;
            overrides = new HashMap<>();
            ids = new HashSet<>();
        }

        // Leaves every field unset; used before copying from an existing config.
        public Builder(int unused) {
        }

        /**
         * Only replaces level, default 0, with -3; build carries the value into the config
         * unchanged.
         */
        public Builder disableLevel() {
            this.level = -3;
            return this;
        }

        /**
         * true adds the id and false removes it; adding an id that is already present, or removing
         * one that is absent, leaves the set as it was.
         */
        public Builder setId(int id, boolean flag) {
            if (flag) {
                this.ids.add(id);
            } else {
                this.ids.remove(id);
            }
            return this;
        }

        /**
         * Clears first, so the result holds exactly the given ids with duplicates collapsed;
         * earlier ids, including any brought in by copyFrom, are dropped.
         */
        public Builder setIds(Set<Integer> ids) {
            this.ids.clear();
            this.ids.addAll(ids);
            return this;
        }

        /**
         * Entries are keyed by the new override's bounds, but replacement goes by bounds.index:
         * any stored entry whose bounds has the same index is removed first, even under a
         * different ItemKey. Example: with an override for index 2 stored, adding another for
         * index 2 under a different key leaves only the new one.
         */
        public Builder addOverride(IndexSet metadata) {
            ItemKey bounds = metadata.bounds;
            removeOverridesByIndex(bounds.index);
            this.overrides.put(bounds, metadata);
            return this;
        }

        /**
         * Each pattern goes through Flags.normalize before it is added. The new list replaces
         * earlier patterns instead of extending them, and strict is switched off even when no
         * patterns are given.
         */
        public Builder setPatterns(String... pats) {
            ip1.b ignored = ip1.b;
            ip1.a<String> builder = new ip1.a<>();
            for (String s : pats) {
                builder.c(Flags.normalize(s));
            }
            this.patterns = builder.g();
            this.strict = false;
            return this;
        }

        public Builder disableStrict() {
            this.strict = false;
            return this;
        }

        /**
         * Matches on each value's bounds.index, not on the map key; removing through the iterator
         * lets the map change during the scan without a ConcurrentModificationException.
         */
        public Builder removeOverridesByIndex(int index) {
            Iterator<IndexSet> iterator = overrides.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().bounds.index == index) {
                    iterator.remove();
                }
            }
            return this;
        }

        /**
         * Calls setPatterns with no arguments, so patterns becomes what ip1.a builds from zero
         * entries and strict becomes false.
         */
        public Builder buildDefault() {
            return setPatterns();
        }

        public TrackConfig build() {
            return new TrackConfig(this);
        }

        /**
         * Overwrites every field of this builder, including those that Builder(0) leaves unset.
         * The ip1 lists are shared with the config, while ids and overrides get new HashSet and
         * HashMap copies of their contents.
         */
        public final void copyFrom(TrackConfig config) {
            this.minSize = config.minSize;
            this.maxSize = config.maxSize;
            this.minLength = config.minLength;
            this.maxLength = config.maxLength;
            this.minDepth = config.minDepth;
            this.maxDepth = config.maxDepth;
            this.allowEmpty = config.allowEmpty;
            this.allowNull = config.allowNull;
            this.filters = config.filters;
            this.prefixes = config.prefixes;
            this.suffixes = config.suffixes;
            this.includes = config.includes;
            this.excludes = config.excludes;
            this.priority = config.priority;
            this.flags = config.flags;
            this.tags = config.tags;
            this.mode = config.mode;
            this.patterns = config.patterns;
            this.strict = config.strict;
            this.names = config.names;
            this.level = config.level;
            this.ids = new HashSet<>(config.ids);
            this.overrides = new HashMap<>(config.overrides);
        }

    }
    /**
     * Stateless type: equals is true for any instance of exactly this class, and hashCode is the
     * constant 29791 (31^3), which keeps the two consistent.
     */
    public static final class DefaultStrategy {
        public static final DefaultStrategy DEFAULT = new DefaultStrategy();

        static {
            Flags.check(1);
            Flags.check(2);
            Flags.check(3);
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) return true;

            if (o != null && TrackConfig.DefaultStrategy.class == o.getClass()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return 29791;
        }
    }
}
