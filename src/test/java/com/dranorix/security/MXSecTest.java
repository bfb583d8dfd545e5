package com.dranorix.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dranorix.security.configs.KSTEWrapperResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXSecTest {
    @Test
    public void kstePassesThroughTheFirstWrapperSetAndFailsWithoutOne() {
        MXSec sec = new MXSec();
        KSTEWrapperResult none = sec.getKSTEWrapper().invoke("app", "biz", "op", 0, new byte[]{1}, 0);
        assertEquals(KSTEWrapperResult.Code.INVOKE_FAIL, none.getCode());
        assertArrayEquals(new byte[0], none.getResult());

        sec.setKSTEWrapper((appId, bizType, operation, type, data, options) ->
                new KSTEWrapperResult(KSTEWrapperResult.Code.INVOKE_OK, data));
        sec.setKSTEWrapper((appId, bizType, operation, type, data, options) ->
                new KSTEWrapperResult(KSTEWrapperResult.Code.INVOKE_FAIL, new byte[0]));

        KSTEWrapperResult result = sec.getKSTEWrapper().invoke("app", "biz", "op", 0, new byte[]{7}, 0);
        assertEquals(KSTEWrapperResult.Code.INVOKE_OK, result.getCode());
        assertArrayEquals(new byte[]{7}, result.getResult());
    }
}
