package com.smile.gifmaker.mvps.utils.sync;

/**
 * A helper that a model may hold to keep copies of itself in step; the app's Gson setups skip
 * fields of this type, so it is never written to or read from JSON.
 */
public final class AutoSyncHelper {
}
