package com.velbeno.gifshow.numberfour;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NdataFromTest {

    /** A value written equal to the default is read back, not replaced by the one left in the old store. */
    @Test
    public void writtenDefaultValueIsNotUndoneByTheOldStore() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(NFSharedPreferences.LOG_STORE, 4).edit()
                .putString("path", "old").putInt("count", 7).commit();
        NFSharedPreferences.putString(context, "path", "");
        NFSharedPreferences.putInt(context, "count", 0);
        assertEquals("", NdataFrom.dataFromString(context, "path", "", NFSharedPreferences.LOG_STORE));
        assertEquals(0, NdataFrom.dataFromInt(context, "count", 0, NFSharedPreferences.LOG_STORE));
    }
}
