/*
 * Converts BundleSource to and from an Int column for Room, storing the ordinal plus one and
 * decoding by subtracting one.
 */
package com.kwai.kxb.storage

import androidx.room.TypeConverter
import com.kwai.kxb.BundleSource

class SourceTypeConverters {
    companion object{
        @TypeConverter
        @JvmStatic
        fun enumToIntType(bundleSource: BundleSource): Int {
            return bundleSource.ordinal + 1
        }

        @TypeConverter
        @JvmStatic
        fun fromIntType(type: Int): BundleSource {
            // Values outside 1..count, such as 0 or a negative number, fall back to the first
            // constant.
            return if (1 <= type && BundleSource.values().size >= type) {
                BundleSource.values()[type - 1]
            }else{
                BundleSource.values()[0]
            }
        }
    }

}
