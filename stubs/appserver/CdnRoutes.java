package appserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CDN's art (part of the AppServer stand-in): the server setting sends the CDN's URLs here too
 * (IdcManager.transformUrl(url, "cdn")), and a path that no route answers is art by its extension.
 * An animation (.json: the Lottie files that the code and the data set name) is a one-second Lottie
 * animation of one solid circle; an image (.png, .jpg, .jpeg, .webp, .gif: covers, icons, pendants)
 * a small PNG of one solid colour. The colour follows the path, so that two pieces of art differ.
 * Any other path is no art (null: the server answers 404).
 */
final class CdnRoutes {
    /** An answer's content type and bytes. */
    static final class Art {
        final String type;
        final byte[] bytes;

        Art(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final int[] COLOURS = {0xFFB300, 0x29B6F6, 0x66BB6A, 0xEF5350, 0xAB47BC, 0xFF7043};
    private static final int SIZE = 48;

    private CdnRoutes() {
    }

    static Art art(String path) throws JSONException, IOException {
        String name = path.toLowerCase(Locale.ROOT);
        int colour = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        if (name.endsWith(".json")) {
            return new Art("application/json", animation(colour).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (name.matches(".*\\.(png|jpe?g|webp|gif)")) {
            return new Art("image/png", png(colour));
        }
        return null;
    }

    /** A Lottie animation (30 frames at 30 fps) of one shape layer: a filled circle. */
    private static JSONObject animation(int colour) throws JSONException {
        JSONArray rgba = new JSONArray().put((colour >> 16 & 0xFF) / 255.0).put((colour >> 8 & 0xFF) / 255.0)
                .put((colour & 0xFF) / 255.0).put(1);
        JSONArray shapes = new JSONArray()
                .put(new JSONObject().put("ty", "el").put("p", value(new JSONArray().put(0).put(0)))
                        .put("s", value(new JSONArray().put(SIZE - 8).put(SIZE - 8))))
                .put(new JSONObject().put("ty", "fl").put("c", value(rgba)).put("o", value(100)));
        JSONObject transform = new JSONObject().put("o", value(100)).put("r", value(0))
                .put("p", value(new JSONArray().put(SIZE / 2).put(SIZE / 2).put(0)))
                .put("a", value(new JSONArray().put(0).put(0).put(0)))
                .put("s", value(new JSONArray().put(100).put(100).put(100)));
        JSONObject layer = new JSONObject().put("ind", 1).put("ty", 4).put("nm", "shape").put("ks", transform)
                .put("shapes", shapes).put("ip", 0).put("op", 30).put("st", 0);
        return new JSONObject().put("v", "5.7.4").put("fr", 30).put("ip", 0).put("op", 30)
                .put("w", SIZE).put("h", SIZE).put("assets", new JSONArray()).put("layers", new JSONArray().put(layer));
    }

    private static JSONObject value(Object k) throws JSONException {
        return new JSONObject().put("a", 0).put("k", k);
    }

    /** A SIZE x SIZE PNG (8-bit RGB) of one colour. */
    private static byte[] png(int colour) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < SIZE; y++) {
                deflater.write(0); // the row's filter: none
                for (int x = 0; x < SIZE; x++) {
                    deflater.write(new byte[]{(byte) (colour >> 16), (byte) (colour >> 8), (byte) colour});
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(SIZE);
        ihdr.writeInt(SIZE);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // depth 8, RGB, deflate, no filter set, no interlace
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
