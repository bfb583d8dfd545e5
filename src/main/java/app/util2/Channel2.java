/*
 * Contract for a named channel that sends packets with a callback.
 */
package app.util2;

import com.xiaomi.push.ge_2;
import com.xiaomi.push.gr_2;
import com.xiaomi.push.hd_2;

public interface Channel2{
    void send(hd_2 packet,ge_2 config,gr_2 callback);

    String getName();
}
