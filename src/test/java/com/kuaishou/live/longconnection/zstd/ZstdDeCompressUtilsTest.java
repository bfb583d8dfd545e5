package com.kuaishou.live.longconnection.zstd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.kuaishou.socket.nano.SocketMessages;
import com.velbeno.utility.DigestUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZstdDeCompressUtilsTest {
    @Test
    public void failureReachesTheListenerWithItsPayloadType() throws Exception {
        byte[] dictBytes = "a small dictionary".getBytes("UTF-8");
        File dict = File.createTempFile("dict", ".bin");
        dict.deleteOnExit();
        Files.write(dict.toPath(), dictBytes);
        LivePayloadTypeDictConfig config = new LivePayloadTypeDictConfig();
        config.mCompressionType = 4;
        config.mDictLocalPath = dict.getPath();
        config.mDictMd5 = DigestUtils.md5Hex(dictBytes);
        SocketMessages.SocketMessage message = new SocketMessages.SocketMessage();
        message.payloadType = 310;
        message.payload = "not compressed".getBytes("UTF-8");
        int[] reportedType = new int[1];

        assertNull(ZstdDeCompressUtils.deCompress(message, config,
                (payloadType, errorCode, dictConfig) -> reportedType[0] = payloadType));
        assertArrayEquals(new int[]{310}, reportedType);
    }
}
