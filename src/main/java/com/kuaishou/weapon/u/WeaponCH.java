/*
 * Keeps a fixed set of request paths in encoded form and reports whether a given plain path is one
 * of them. isExist encodes the caller's string with NetworkChannel.encode and looks the result up
 * in the static blockedPaths set, so the stored entries and the encoder's output must match
 * character for character. The set is public, static and mutable, so any code that adds or removes
 * entries changes the answer for every later caller. Any error during encoding or lookup is
 * swallowed and reported as not found.
 */
package com.kuaishou.weapon.u;

import com.kuaishou.weapon.ks.NetworkChannel;

import gl.ConnectionWaiter;

import java.util.HashSet;
import java.util.Set;

/**
 * Has only static members and no explicit constructor, so callers use the class itself rather than
 * instances. The static set is built once, when the class is initialized.
 */
public class WeaponCH {

    /**
     * Built once during class initialization: the literal array of encoded path strings goes
     * through ConnectionWaiter.toList and is copied into a HashSet, which gives constant-time
     * lookups and merges any duplicate entries into one. Every entry must be in the same form that
     * NetworkChannel.encode produces with flag 2, because a plain-text entry added here would
     * never match. The field is public and not final, so other code can replace or edit it.
     * HashSet is not synchronized, so edits made while other threads are looking up entries need
     * outside locking.
     */
    public static Set<String> blockedPaths = new HashSet<>(
            ConnectionWaiter.toList(
                    new String[]{"L3Jlc3Qvci9hZC90YXNrL3JlcG9ydA==", "L3Jlc3Qvbi9waG90by9jb2xsZWN0L2FkZA==",
                            "L3Jlc3QvbmVidWxhL2NvbW1lbnQvbGlrZQ==", "L3Jlc3Qvbi9mZWVkL3Byb2ZpbGUy", "L3Jlc3QvbmVidWxhL3Bob3RvL2xpa2U=",
                            "L3Jlc3Qvd2QvcGF5L2tzY29pbi9kZXBvc2l0L2tzcGF5L2Nhc2hpZXI=", "L3Jlc3QvZS9yZXdhcmQvbWl4ZWQvYWQ=",
                            "L3Jlc3QvcGhvdG8vbGlrZQ==", "L3Jlc3Qvbi91c2VyL3Byb2ZpbGUvdjI=", "L3Jlc3QvbmVidWxhL3VzZXIvcHJvZmlsZS92Mg==",
                            "L3Jlc3QvbmVidWxhL3Bob3RvL2NvbGxlY3QvYWRk", "L3Jlc3QvYXBwL3NxdWFyZS9zZWFyY2gvZ29vZHM=",
                            "L2dhdGV3YXkvYXBwL3Nob3AvcGFnZS9jYXRlZ29yeS9pdGVtL3JlbmRlcg==", "L3Jlc3QvcGhvdG8vY29tbWVudC9hZGQ=",
                            "L3Jlc3QvbmVidWxhL3Bob3RvL2NvbW1lbnQvYWRk", "L3Jlc3QvZS9uZW8vbWl4ZWQvYWQ=",
                            "L3Jlc3Qvbi9jb21tZW50L2xpa2U=", "L3Jlc3Qvbi91c2VyL2xvZ2luL3ByZUNoZWNr",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vcHJlQ2hlY2s=", "L3Jlc3Qvbi91c2VyL3RoaXJkUGxhdGZvcm1Mb2dpbg==",
                            "L3Jlc3Qvbi91c2VyL2FwcC9sb2dpbi9xcmNvZGUvc3RhcnQ=", "L3Jlc3QvbmVidWxhL3VzZXIvYXBwL2xvZ2luL3FyY29kZS9zdGFydA==",
                            "L3Jlc3Qvbi91c2VyL2FwcC9sb2dpbi9xcmNvZGUvc2NhblJlc3VsdA==", "L3Jlc3QvbmVidWxhL3VzZXIvYXBwL2xvZ2luL3FyY29kZS9zY2FuUmVzdWx0",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL3FyY29kZS9jYW5jZWw=", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vcXJjb2RlL2NhbmNlbA==",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL2RlZmF1bHRMb2dpbg==", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vZGVmYXVsdExvZ2lu",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL2FjY291bnRBcHBlYWwvcXVpY2tMb2dpbg==", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vYWNjb3VudEFwcGVhbC9xdWlja0xvZ2lu",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vZW1haWw=", "L3Jlc3Qvbi91c2VyL2xvZ2luL29sZEVtYWls",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vb2xkRW1haWw=", "L3Jlc3Qvbi91c2VyL21vYmlsZS9jaGVja2Vy",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbW9iaWxlL2NoZWNrZXI=", "L3Jlc3QvenQvcGFzcy9yZWZyZXNoL2Fub255bW91c1Rva2Vu",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL3JlZnJlc2hRdWlja0xvZ2luVG9rZW4=", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vcmVmcmVzaFF1aWNrTG9naW5Ub2tlbg==",
                            "L3Jlc3Qvbi90b2tlbi9pbmZyYS9jaGVja1Rva2Vu", "L3Jlc3QvbmVidWxhL3Rva2VuL2luZnJhL2NoZWNrVG9rZW4=",
                            "L3Jlc3Qvbi91c2VyL3JlcXVlc3RNb2JpbGVDb2Rl", "L3Jlc3QvbmVidWxhL3VzZXIvcmVxdWVzdE1vYmlsZUNvZGU=",
                            "L3Jlc3Qvbi91c2VyL3JlYmluZC9tb2JpbGU=", "L3Jlc3QvbmVidWxhL3VzZXIvcmViaW5kL21vYmlsZQ==",
                            "L3Jlc3Qvbi91c2VyL2JpbmQvYnlUb2tlbg==", "L3Jlc3QvbmVidWxhL3VzZXIvYmluZC9ieVRva2Vu",
                            "L3Jlc3QvbmVidWxhL3RoaXJkUGxhdGZvcm0vbG9naW5BbmRCaW5k", "L3Jlc3Qvbi91c2VyL2JpbmQvdmVyaWZ5",
                            "L3Jlc3QvbmVidWxhL3VzZXIvYmluZC92ZXJpZnk=", "L3Jlc3Qvbi91c2VyL2JpbmQvbW9iaWxlL3F1aWNr",
                            "L3Jlc3QvbmVidWxhL3VzZXIvYmluZC9tb2JpbGUvcXVpY2s=", "L3Jlc3Qvbi91c2VyL2JpbmROZXdNb2JpbGUvYW50aXNwYW1DaGVjaw==",
                            "L3Jlc3QvbmVidWxhL3VzZXIvYmluZE5ld01vYmlsZS9hbnRpc3BhbUNoZWNr", "L3Jlc3Qvbi91c2VyL3RoaXJkUGxhdGZvcm0vYmluZA==",
                            "L3Jlc3QvbmVidWxhL3VzZXIvdGhpcmRQbGF0Zm9ybS9iaW5k", "L3Jlc3Qvbi90b2tlbi9pbmZyYS9yZWZyZXNoVG9rZW4=",
                            "L3Jlc3QvbmVidWxhL3Rva2VuL2luZnJhL3JlZnJlc2hUb2tlbg==", "L3Jlc3Qvbi9uZWJ1bGEvc2lnbi9zaWdu",
                            "L3Jlc3Qvbi9uZWJ1bGEvb3Jpb24vcmVsYXRpb24vZHBJbnZpdGU=", "L3Jlc3Qvd2QvZW5jb3VyYWdlL3NpZ25Jbi9yZXBvcnQ=",
                            "L3Jlc3QvYXBwL3NxdWFyZS9zZWFyY2gvZHluYW1pYy9waWMvZ29vZHM=", "L3Jlc3QvYXBwL3NxdWFyZS9zZWFyY2gvZHluYW1pYy9nb29kcw==",
                            "L3Jlc3QvbmVidWxhL3NlYXJjaC9mZWVk", "L3Jlc3Qvbi9zZWFyY2gvaW1hZ2U=", "L3Jlc3QvbmVidWxhL3NlYXJjaC9nb29kcw==", "L3Jlc3Qvbi9zZWFyY2gvZ29vZHM=",
                            "L3Jlc3Qvbi9zZWFyY2gvbGl2ZVN0cmVhbQ==", "L3Jlc3Qvbi9zZWFyY2gvZmVlZA==", "L3Jlc3QvbmVidWxhL3NlYXJjaC9uZXc=", "L3Jlc3Qvbi9zZWFyY2gvbmV3",
                            "L3Jlc3Qvbi91c2VyL2FwcC9sb2dpbi9xcmNvZGUvYWNjZXB0UmVzdWx0", "L3Jlc3Qvbi91c2VyL2xvZ2luL2NoZWNrZXIy", "L3Jlc3Qvbi91c2VyL2xvZ2luL2NvZGU=",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL2VtYWls", "L3Jlc3Qvbi91c2VyL2xvZ2luL21vYmlsZQ==", "L3Jlc3Qvbi91c2VyL2xvZ2luL21vYmlsZVF1aWNr",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL21vYmlsZVZlcmlmeUNvZGU=", "L3Jlc3Qvbi91c2VyL2xvZ2luL29sZE1vYmlsZQ==", "L3Jlc3Qvbi91c2VyL2xvZ2luL3FyY29kZS9hY2NlcHQ=",
                            "L3Jlc3Qvbi91c2VyL2xvZ2luL3F1aWNrTG9naW4=", "L3Jlc3Qvbi91c2VyL2xvZ2luL3Rva2Vu", "L3Jlc3Qvbi91c2VyL3JlZ2lzdGVyL21vYmlsZQ==",
                            "L3Jlc3Qvbi91c2VyL3JlZ2lzdGVyL21vYmlsZVYy", "L3Jlc3Qvbi91c2VyL3RoaXJkUGxhdGZvcm0vbG9naW5BbmRCaW5k",
                            "L3Jlc3Qvbi91c2VyL3RoaXJkUGxhdGZvcm0vbG9naW5BbmRCaW5kUXVpY2s=", "L3Jlc3Qvbi91c2VyL3RoaXJkUGxhdGZvcm0vbG9naW5CaW5k",
                            "L3Jlc3Qvbi91c2VyL3RoaXJkUGxhdGZvcm0vbG9naW5CaW5kL3dpdGhVc2VySWQ=", "L3Jlc3Qvbi91c2VyL3ZlcmlmeVRydXN0RGV2aWNl",
                            "L3Jlc3QvbmVidWxhL3VzZXIvYXBwL2xvZ2luL3FyY29kZS9hY2NlcHRSZXN1bHQ=", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vY2hlY2tlcjI=",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vY29kZQ==", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vbW9iaWxl", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vbW9iaWxlUXVpY2s=",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vbW9iaWxlVmVyaWZ5Q29kZQ==", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vb2xkTW9iaWxl",
                            "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vcXJjb2RlL2FjY2VwdA==", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vcXVpY2tMb2dpbg==", "L3Jlc3QvbmVidWxhL3VzZXIvbG9naW4vdG9rZW4=",
                            "L3Jlc3QvbmVidWxhL3VzZXIvcmVnaXN0ZXIvbW9iaWxlVjI=", "L3Jlc3QvbmVidWxhL3VzZXIvdGhpcmRQbGF0Zm9ybS9sb2dpbkFuZEJpbmQ=",
                            "L3Jlc3QvbmVidWxhL3VzZXIvdGhpcmRQbGF0Zm9ybS9sb2dpbkFuZEJpbmRRdWljaw==", "L3Jlc3QvbmVidWxhL3VzZXIvdGhpcmRQbGF0Zm9ybS9sb2dpbkJpbmQ=",
                            "L3Jlc3QvbmVidWxhL3VzZXIvdGhpcmRQbGF0Zm9ybUxvZ2lu", "L3Jlc3QvbmVidWxhL3VzZXIvdmVyaWZ5VHJ1c3REZXZpY2U=",
                            "L3Jlc3QvdXNlci90aGlyZFBsYXRmb3JtTG9naW4=", "L3Jlc3Qvb3AvbmVhcmJ5L2xvY2FsZm9vZC9ncmVhdFZhbHVl",
                            "L3Jlc3Qvbi9uZWFyYnkvbG9jYWxmb29kL2xpc3Q=", "L3Jlc3QvYXBwL2t3YWlzaG9wL3Byb2R1Y3QvYy9kZXRhaWwvY29tcG9uZW50aXplZA==",
                            "L3Jlc3QvYXBwL3RyYWRlL2MvdjIva3Mvb3JkZXIvcHVyY2hhc2Uvc2ltcGxpZnkvcGFnZS9pbmZv", "L3Jlc3QvYXBwL2Zsb3cvbGl2ZS9jL2Nhci9pdGVtL2xpc3Q=",
                            "L3Jlc3QvdHAvaXRlbS9za3UvcXVlcnlTa3VJdGVtRGV0YWls", "L3Jlc3Qvb3AvdmMvbWVyY2hhbnQvc3RvcmUvbGlzdA==",
                            "L3Jlc3Qvb3AvdmMvcG9pL2xpdmUvY29tbWVyY2UvYXVkaWVuY2UvcmVzb3VyY2U=", "L3Jlc3Qvb3AvdmMvcG9pL2RldGFpbC9hcHAvZGV0YWlsL3YzL2JvZHk=",
                            "L3Jlc3QvYXBwL2t3YWlzaG9wL3Byb2R1Y3QvYy9kZXRhaWwvY29udGVudC9wYWdl", "L3Jlc3QvbmVidWxhL25lYXJieS9sb2NhbGZvb2QvbGlzdA==",
                            "L3Jlc3QvYXBwL2Zsb3cvbGl2ZS9jL2Nhci9pdGVtL2NhbGxiYWNrL3VwZGF0ZQ==", "L2dhdGV3YXkvYXBwL3Nob3AvcGFnZS9wcm9kdWN0L3JlbmRlci92Mg==",
                            "L3Jlc3Qvb3AvdmMvcG9pL2RldGFpbC9hcHAvcHJvZHVjdHMvdjM=", "L2dhdGV3YXkvYXBwL3Nob3AvcGFnZS9zaXRlL3JlbmRlcg==",
                            "L3Jlc3QvYXBwL2xvY2FsbGlmZS9saXZlL3Jlc291cmNlL21hdGVyaWFs", "L3Jlc3Qvb3AvdmMvcG9pL2xpdmUvY29tbWVyY2UvYXVkaWVuY2UvaW50cm9kdWNlUHJvZHVjdENhcmRJbmZv",
                            "L3Jlc3QvYXBwL3RyYWRlL2MvdjEva3Mvb3JkZXIvY3JlYXRlL29yZGVyL3VuaW9u", "L3Jlc3QvYXBwL2xvY2FsbGlmZS9saXZlL3Jlc291cmNlL2NhbGxCYWNr",
                            "L3Jlc3Qvb3AvbmVhcmJ5L2xvY2FsZm9vZC9ncmVhdFZhbHVlL2xpc3QvdjI=", "L3Jlc3QvdHAvaXRlbS9za3UvcXVlcnlJdGVtQ29tbWVudA==", "L3Jlc3QvdHAvb3JkZXIvZmlsbE9yZGVy",
                            "L3Jlc3QvYXBwL3RyYWRlL2MvdjEvY2FydC9hZGQ=", "L3Jlc3QvYXBwL2Zsb3cvbGl2ZS9jL2tzL3Bob3RvL2l0ZW0vc2xpY2VQaG90b0l0ZW1JbmZv",
                            "L3Jlc3QvYXBwL2t3YWlzaG9wL3Byb2R1Y3QvYy9za3UvbGlzdC9jb21wb25lbnRpemVk", "L3Jlc3QvdHAvYXBwL3Byb21vdGlvbi9idXllci9xdW90ZWQvb3JkZXIvcHJpY2U=",
                            "L2dhdGV3YXkvYXBwL3Nob3AvcGFnZS9ob21lL3JlbmRlcg==", "L3Jlc3QvbWVyY2hhbnQvYXBpY2VudGVyL2Rpc3RyaWJ1dGlvbi9kaXN0cmlidXRvci9wb29sL3NlYXJjaFBvb2xzL21peGVk",
                            "L2dhdGV3YXkvYXBwL3Nob3Avc2VhcmNoL3N1Z2dlc3Q=", "L3Jlc3QvYXBwL3RyYWRlL2MvdjEvY2FydC9keW5hbWljL3BhZ2U="})
    );


    public static Set<String> cachedPaths;

    // The input is encoded first, since the stored entries are kept in encoded form.
    public static boolean isExist(String str) {
        // The try covers both the encoding and the lookup, so any failure, including a null
        // argument, gives a false result instead of an exception for the caller.
        try {
            // String.getBytes with no argument uses the platform's default charset, so a path with
            // non-ASCII characters could encode to different bytes on different devices, while
            // plain ASCII paths give the same bytes everywhere. The flag 2 goes to the encoder
            // unchanged and must match the variant used to build the stored entries. A null str
            // throws here, before any encoding takes place.
            String encoded = NetworkChannel.encode(str.getBytes(), 2);
            // The match is exact and case-sensitive on the whole encoded string. A path with an
            // extra trailing slash, a query string or different letter case encodes to a different
            // value and is not found. For example, if a stored entry was made from a path without
            // a trailing slash, checking the same path with one added returns false.
            if (blockedPaths.contains(encoded)) {
                // Returns as soon as the encoded value is found in the set, so a match is reported
                // even if something could fail later in the method.
                return true;
            }
        } catch (Throwable ignored) {
        }
        // Reached in two cases: when the lookup finds no match, and when the catch above swallowed
        // an exception. A false result therefore cannot tell a path that is absent from one that
        // failed to encode. Callers that need to know the difference must check the input
        // themselves before calling.
        return false;
    }
}
