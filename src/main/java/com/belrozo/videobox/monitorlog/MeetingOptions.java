/*
 * Carries one event for MonitorLogService: four integer type codes plus five keyed maps of
 * boolean, int, long, string and double values. Builder collects the codes and values, and build
 * passes its own map references into the constructor. trackEvent then hands the event to
 * MonitorLogService.eventTrack and returns that result. The maps are shared, not copied, so a
 * builder and every event it builds point to the same five maps.
 */
package com.belrozo.videobox.monitorlog;

import android.support.v4.util.SparseArrayCompat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.belrozo.videobox.ptapp.MonitorLogService;

/**
 * 通过 MonitorLogService 上报的事件数据
 */
public class MeetingOptions {
    private final int primaryType;
    private final int secondaryType;
    private final int tertiaryType;
    /**
     * Set to -1 by setTypesNoVariant, and left at 0 when neither types setter is called before
     * build.
     */
    private final int variant;

    private final SparseBooleanArray booleanFlags;
    private final SparseIntArray intValues;
    private final SparseArrayCompat<Long> longValues;
    private final SparseArray<String> stringValues;
    private final SparseArray<Double> doubleValues;

    private MeetingOptions(int primaryType, int secondaryType, int tertiaryType, int variant,
            SparseBooleanArray booleanFlags,
            SparseIntArray intValues,
            SparseArrayCompat<Long> longValues,
            SparseArray<String> stringValues,
            SparseArray<Double> doubleValues) {
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.tertiaryType = tertiaryType;
        this.variant = variant;
        this.booleanFlags = booleanFlags;
        this.intValues = intValues;
        this.longValues = longValues;
        this.stringValues = stringValues;
        this.doubleValues = doubleValues;
    }

    /**
     * Returns whatever eventTrack reports. Nothing here retries or keeps the event.
     */
    public boolean trackEvent() {
        return MonitorLogService.eventTrack(this);
    }

    public int getPrimaryType() {
        return primaryType;
    }

    public int getSecondaryType() {
        return secondaryType;
    }

    public int getTertiaryType() {
        return tertiaryType;
    }

    public int getVariant() {
        return variant;
    }

    /**
     * Returns the live map, so editing it changes this event and the builder that made it.
     */
    public SparseBooleanArray getBooleanFlags() {
        return booleanFlags;
    }

    public SparseIntArray getIntValues() {
        return intValues;
    }

    public SparseArrayCompat<Long> getLongValues() {
        return longValues;
    }

    public SparseArray<String> getStringValues() {
        return stringValues;
    }

    public SparseArray<Double> getDoubleValues() {
        return doubleValues;
    }

    public static class Builder {
        private final SparseBooleanArray booleanFlags = new SparseBooleanArray();
        private final SparseIntArray intValues = new SparseIntArray();
        private final SparseArrayCompat<Long> longValues = new SparseArrayCompat<>();
        private final SparseArray<String> stringValues = new SparseArray<>();
        private final SparseArray<Double> doubleValues = new SparseArray<>();

        private int primaryType;
        private int secondaryType;
        private int tertiaryType;
        private int variant;

        /**
         * Later calls overwrite earlier ones; the last types setter called before build decides
         * the codes.
         */
        public Builder setTypes(int primaryType, int secondaryType, int tertiaryType, int variant) {
            this.primaryType = primaryType;
            this.secondaryType = secondaryType;
            this.tertiaryType = tertiaryType;
            this.variant = variant;
            return this;
        }

        public Builder setTypesNoVariant(int primaryType, int secondaryType, int tertiaryType) {
            this.primaryType = primaryType;
            this.secondaryType = secondaryType;
            this.tertiaryType = tertiaryType;
            // Events without a variant carry -1 rather than the default 0, which setTypes could
            // also send as a real variant.
            variant = -1;
            return this;
        }

        public Builder putBoolean(int key, boolean value) {
            // Putting the same key twice keeps only the last value; the same holds for the other
            // put methods.
            booleanFlags.put(key, value);
            return this;
        }

        public Builder putInt(int key, int value) {
            intValues.put(key, value);
            return this;
        }

        public Builder putLong(int key, long value) {
            longValues.put(key, value);
            return this;
        }

        public Builder putString(int key, String value) {
            stringValues.put(key, value);
            return this;
        }

        /**
         * Calling build twice gives two events that share the same five maps, so a put after the
         * first build also shows up in the earlier event.
         */
        public MeetingOptions build() {
            return new MeetingOptions(primaryType,
                    secondaryType,
                    tertiaryType,
                    variant,
                    booleanFlags,
                    intValues,
                    longValues,
                    stringValues,
                    doubleValues);
        }
    }
}
