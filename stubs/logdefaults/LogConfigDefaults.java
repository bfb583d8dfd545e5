package logdefaults;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.LogConfiguration;

import java.util.Map;

/**
 * Stand-in for the log SDK's configuration defaults (the bodies of LogConfiguration's default
 * methods, which a configuration hands back to): a phone held upright, no process info appended,
 * and an event carries A/B config when the configuration has any.
 */
public final class LogConfigDefaults {
    private LogConfigDefaults() {
    }

    public static boolean isPad(LogConfiguration configuration) {
        return false;
    }

    public static boolean isHorizontal(LogConfiguration configuration) {
        return false;
    }

    public static boolean enableAppendProcessInfo(LogConfiguration configuration) {
        return false;
    }

    public static boolean containsAbConfig(LogConfiguration configuration, @NonNull ClientLog.ReportEvent event) {
        Map<String, String> abConfig = configuration.getABTestConfig();
        return abConfig != null && !abConfig.isEmpty();
    }
}
