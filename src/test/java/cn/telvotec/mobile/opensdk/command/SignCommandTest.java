package cn.telvotec.mobile.opensdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignCommandTest {
    private static final String RELATION = "0123456789abcdef0123456789abcdef";

    /** version, chat type, 32-byte relation id, then a one-byte length and the payload. */
    private static String command(int version, int chatType, byte[] payload) {
        StringBuilder hex = new StringBuilder();
        for (byte b : RELATION.getBytes()) {
            hex.append(String.format("%02x", b));
        }
        return new SignCommand()
                .appendByte(version)
                .appendByte(chatType)
                .appendHex(hex.toString())
                .appendByte(1)
                .appendByte(payload.length)
                .appendBytes(payload)
                .build();
    }

    @Test
    public void anApduCommandYieldsItsRelationAndApdu() {
        SignCommand parsed = new SignCommand();
        assertTrue(parsed.parseSignCmd(3, command(1, 3, new byte[]{0x00, (byte) 0xA4, 0x04, 0x00})));
        assertEquals(RELATION, parsed.getRelationId());
        assertEquals("00A40400", parsed.getSignCmd());
    }

    @Test
    public void aTextCommandYieldsTheTextToSign() {
        SignCommand parsed = new SignCommand();
        assertTrue(parsed.parseSignCmd(1, command(1, 1, "pay 12.00".getBytes())));
        assertEquals("pay 12.00", parsed.getDataToSign());
    }

    @Test
    public void anotherVersionOrAPayloadPastTheEndIsRefused() {
        assertFalse(new SignCommand().parseSignCmd(3, command(2, 3, new byte[]{1, 2})));
        String truncated = command(1, 3, new byte[]{1, 2, 3, 4});
        byte[] raw = java.util.Base64.getDecoder().decode(truncated);
        byte[] cut = java.util.Arrays.copyOf(raw, raw.length - 2);
        assertFalse(new SignCommand().parseSignCmd(3, java.util.Base64.getEncoder().encodeToString(cut)));
    }
}
