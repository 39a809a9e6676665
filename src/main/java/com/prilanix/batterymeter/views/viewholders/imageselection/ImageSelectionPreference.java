/*
 * Shows a horizontal list of SessionRecord items inside a preference row and saves the meter id of
 * the tapped item under the preference key in the default SharedPreferences. On each bind it reads
 * the saved string, maps it through meterIdResolver, and sets each item's finished flag from
 * whether its meter id equals the result, so finished works as the selection mark. Each bind
 * builds a new ImageSelectionAdapter around the same items list. Its click listener checks the
 * unlock state for charging items, moves the finished flag from the old item to the tapped one,
 * and refreshes only those two positions.
 */
package com.prilanix.batterymeter.views.viewholders.imageselection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.R;

import java.util.Iterator;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import java.util.Collections;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.BatteryPrefs;
import unnamed.ImageSelectionAdapter;
import unnamed.MeterIdItem;
import unnamed.SessionRecord;

public final class ImageSelectionPreference extends Preference {
    /** A tap on an item of the list. */
    public interface Listener {
        void onItemClick(SessionRecord record, int position);
    }

    /**
     * The same list instance is passed to the adapter on bind, and updateAppearance and the click
     * listener change these objects in place; null is read as an empty list.
     */
    public List<? extends SessionRecord> items;
    public ImageSelectionAdapter adapter;
    /**
     * Turns the saved preference string into the id compared with each item's meter id.
     * onBindViewHolder reads this field on every bind, so a replacement takes effect at the next
     * bind.
     */
    public Function1 meterIdResolver = new MeterIdResolver(1, this, ImageSelectionPreference.class,
            "resolveMeterId", "resolveMeterId(Ljava/lang/String;)Ljava/lang/String;", 0);

    public ImageSelectionPreference(Context context) {
        this(context, null, 0, 6, null);
    }

    public ImageSelectionPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ImageSelectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        setLayoutResource(R.layout.preference_image_selection);
    }

    // Default-argument constructor: bit 2 of mask drops attrs, bit 4 drops defStyleAttr.
    public ImageSelectionPreference(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Writes the two values onto every item and then redraws the whole list, so
     * updateAppearance(20, 80) gives each item startPct 20 and endPct 80. With no items, or before
     * the first bind, only the part that has something to work on runs.
     */
    public final void updateAppearance(int start, int end) {
        List<? extends SessionRecord> list = this.items;
        if (list != null) {
            for (SessionRecord q : list) {
                q.endPct = end;
                q.startPct = start;
            }
        }
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows the items at width x height px: stored on every item as its start and end values. */
    public final void setImageSize(int width, int height) {
        updateAppearance(width, height);
    }

    /** Rebinds the preference after its items or resolver changed. */
    @Override
    public final void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        int i = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
        i = R.id.tv_title;
        TextView title = (TextView) view.findViewById(i);
        title.setText(getTitle());
        Context context = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List<? extends SessionRecord> list = this.items;
        List items = list == null ? Collections.emptyList() : list;
        // getString returns null when no choice has been saved yet, and that null goes to the
        // resolver unchanged.
        String key = prefs.getString(getKey(), null);
        String invoke = (String) meterIdResolver.invoke(key);
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            SessionRecord q = (SessionRecord) iterator.next();
            MeterIdItem item;
            if (q instanceof MeterIdItem) {
                item = (MeterIdItem) q;
            } else {
                item = null;
            }
            // A record that is not a MeterIdItem compares null with the resolved id, so it is
            // marked finished only when the resolver returns null.
            q.finished = Objects.equals(item != null ? item.getMeterId() : null, invoke);
        }
        // Each bind replaces the adapter and its listener, and the listener captures the prefs
        // instance read in this bind.
        ImageSelectionAdapter newAdapter = new ImageSelectionAdapter(new Listener() {
            @Override
            public final void onItemClick(SessionRecord record, int position) {
                if (record != null) {
                    MeterIdItem meterItem = null;
                    if (record instanceof MeterIdItem) {
                        meterItem = (MeterIdItem) record;
                    }
                    MeterIdItem selected = meterItem;
                    if (selected != null) {
                        ImageSelectionPreference preference = ImageSelectionPreference.this;
                        // A charging item needs the permanent unlock or a day unlock for its end
                        // level. Without either, a local broadcast carrying the record asks for
                        // the purchase sheet, and nothing is saved or changed.
                        if (record.isCharging()) {
                            if (!BatteryPrefs.isUnlocked() && !BatteryPrefs.isUnlockedForADay(record.getEndLevel())) {
                                Intent intent = new Intent("open_purchase_bottom_sheet");
                                intent.putExtra("afa9fk6las6fl7kj4l5k342342", record);
                                LocalBroadcastManager.getInstance(preference.getContext()).sendBroadcast(intent);
                                return;
                            }
                        }
                        List list = preference.items;
                        if (list == null) {
                            list = Collections.emptyList();
                        }
                        Iterator iterator = list.iterator();
                        // Finds the first item currently marked finished, or -1 if none is. For
                        // example, with finished set only on index 2 of 4 items, position3 ends at
                        // 2.
                        int position3 = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                position3 = -1;
                                break;
                            } else if (((SessionRecord) iterator.next()).finished) {
                                break;
                            } else {
                                position3++;
                            }
                        }
                        // apply writes in the background; the in-memory flags below change at
                        // once, so the list shows the choice without a rebind.
                        prefs.edit().putString(preference.getKey(), selected.getMeterId()).apply();
                        if (position3 >= 0) {
                            ((SessionRecord) list.get(position3)).finished = false;
                        }
                        // If the tapped record was already the finished one, position3 equals
                        // position, so the flag is cleared and then set again and the item stays
                        // selected.
                        record.finished = true;
                        RecyclerView.Adapter<?> adapter2 = preference.adapter;
                        if (adapter2 != null) {
                            if (position3 >= 0) {
                                // Only the old and new positions are refreshed, with a payload
                                // that lets the adapter do a partial bind.
                                adapter2.notifyItemRangeChanged(position3, 1, "gghsksjdhk");
                            }
                            adapter2.notifyItemRangeChanged(position, 1, "gghsksjdhk");
                        }
                    }
                }
            }
        });
        this.adapter = newAdapter;
        // The adapter receives the same list instance, so the flags set above and later by clicks
        // are visible to it.
        List<? extends SessionRecord> items2 = this.items;
        if (items2 != null) {
            newAdapter.items = items2;
            newAdapter.notifyDataSetChanged();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this.adapter);
    }
}
