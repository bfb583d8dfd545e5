package com.android.kwai.foundation.network.core.logicrecognize;

import android.net.Uri;

/**
 * Decides whether a request, given its uri, private object and type, is one that a logic
 * recognizer handles (network.recognize.LogicRecognizer hands these to it).
 */
public interface ILogicRecognize {
    boolean recognize(Uri uri, Object priObj, int type);
}
