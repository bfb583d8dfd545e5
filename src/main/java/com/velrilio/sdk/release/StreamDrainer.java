/*
 * Reads and discards everything from a stream, then closes it, as a Runnable that can run on its
 * own thread.
 */
package com.velrilio.sdk.release;

import java.io.IOException;
import java.io.InputStream;

public final class StreamDrainer implements Runnable {
    public final InputStream stream;

    public StreamDrainer(InputStream stream) {
        super();
        this.stream = stream;
    }

    @Override
    public void run() {
        if(this.stream == null) {
            return;
        }

        byte[] buffer = new byte[256];
        try {
            while(true) {
                // A 256-byte read blocks until data arrives or the stream ends, so the loop stops
                // when read returns -1.
                if(this.stream.read(buffer) <= 0) {
                    break;
                }
            }
        }
        catch(IOException e) {
            try {
                this.stream.close();
            }
            catch(Exception closeError) {
                return;
            }

            return;
        }
        catch(Throwable e) {
            try {
                this.stream.close();
            }
            catch(Exception closeError) {
            }

            throw e;
        }

        try {
            this.stream.close();
        }
        catch(Exception closeError) {
            return;
        }
    }
}
