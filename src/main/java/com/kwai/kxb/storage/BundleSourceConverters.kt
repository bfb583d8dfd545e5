/*
 * Room type converters store each BundleSource as its one-based ordinal and read stored integers
 * back into sources.
 */
package com.kwai.kxb.storage

import androidx.room.TypeConverter
import com.kwai.kxb.BundleSource

class BundleSourceConverters {
    companion object {
        @TypeConverter
        @JvmStatic
        fun sourceToInt(bundleSource: BundleSource): Int {
            return bundleSource.ordinal + 1
        }

        @TypeConverter
        @JvmStatic
        fun intToSource(type: Int): BundleSource {
            // Out-of-range values, such as 0 or size plus one, fall back to the first source.
            if (BundleSource.values().size < type || type < 1) {
                return BundleSource.values()[0]
            }
            return BundleSource.values()[type - 1]
        }
    }
}
