package com.velbeno.gifshow.model;

import androidx.annotation.Nullable;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * A resource address on one CDN: the CDN's name and the URL there.
 */
public class CDNUrl implements Serializable {

    @SerializedName("cdn")
    public String mCdn;

    @SerializedName("url")
    public String mUrl;

    public CDNUrl() {
    }

    public CDNUrl(String cdn, String url) {
        mCdn = cdn;
        mUrl = url;
    }

    public String getCdn() {
        return mCdn;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The address of the resource at the given width. This CDN serves one size, so it is the URL
     * itself and the image is scaled where it is shown.
     */
    public String getSpecialSizeUrl(int width) {
        return mUrl;
    }

    /** Reads and writes a CDNUrl as {"cdn": …, "url": …}. */
    public static final class CDNUrlAdapter extends TypeAdapter<CDNUrl> {

        private static final CDNUrlAdapter INSTANCE = new CDNUrlAdapter();

        public static CDNUrlAdapter get() {
            return INSTANCE;
        }

        @Override
        public void write(JsonWriter out, @Nullable CDNUrl value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("cdn").value(value.mCdn);
            out.name("url").value(value.mUrl);
            out.endObject();
        }

        @Override
        public CDNUrl read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            CDNUrl cdnUrl = new CDNUrl();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else if ("cdn".equals(name)) {
                    cdnUrl.mCdn = in.nextString();
                } else if ("url".equals(name)) {
                    cdnUrl.mUrl = in.nextString();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return cdnUrl;
        }
    }
}
