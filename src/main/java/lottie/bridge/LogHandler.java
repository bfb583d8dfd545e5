package lottie.bridge;

import java.util.Map;

public interface LogHandler {
    /**
     * The map is a raw type, so its entries are unchecked.
     */
    void log(String logname, final Map map);
}
