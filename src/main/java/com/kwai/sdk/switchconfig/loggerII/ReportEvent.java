package com.kwai.sdk.switchconfig.loggerII;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.kwai.sdk.switchconfig.SwitchConfig;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One switch event (customKey: KSWITCH_CONFIG_VALID / _AFFECT / _UPDATE / _HOLD) of a source's
 * switch. The report info decides which switches are reported: the change events leave out the
 * blocked ones (mChangeBlockReportKswitches), the hold event takes only the listed ones
 * (mHoldReportKswitches).
 */
public class ReportEvent {
    public static List<String> mChangeBlockReportKswitches = new CopyOnWriteArrayList<>();
    public static List<String> mHoldReportKswitches = new CopyOnWriteArrayList<>();

    public final String source;
    public final String key;
    public final SwitchConfig switchConfig;
    public final String customKey;

    public ReportEvent(String source, String key, SwitchConfig switchConfig, String customKey) {
        this.source = source;
        this.key = key;
        this.switchConfig = switchConfig;
        this.customKey = customKey;
    }

    /**
     * The event's value, or null when it is not to be reported: a hold event of a switch not
     * listed, a change event of a blocked switch, or one whose version and experiment tag equal
     * the last state (lastSwitch).
     */
    @Nullable
    public JsonObject getCustomValue(@Nullable SwitchConfig lastSwitch) {
        if (switchConfig == null) {
            return null;
        }
        if ("KSWITCH_CONFIG_HOLD".equals(customKey)) {
            if (!mHoldReportKswitches.contains(key)) {
                return null;
            }
        } else {
            if (mChangeBlockReportKswitches.contains(key)) {
                return null;
            }
            if (lastSwitch != null && Objects.equals(lastSwitch.getVersion(), switchConfig.getVersion())
                    && Objects.equals(lastSwitch.getVarTag(), switchConfig.getVarTag())) {
                return null;
            }
        }
        JsonObject value = new JsonObject();
        value.addProperty("source", source);
        value.addProperty("key", key);
        value.addProperty("version", switchConfig.getVersion());
        value.addProperty("varTag", switchConfig.getVarTag());
        value.addProperty("policyType", switchConfig.getPolicyType());
        value.addProperty("worldType", switchConfig.getWorldType());
        return value;
    }

    /** The switch's state without its value: what is kept to compare the next event with. */
    public SwitchConfig copySwitchWithoutValue() {
        SwitchConfig copy = new SwitchConfig();
        copy.setKey(key);
        copy.setVersion(switchConfig.getVersion());
        copy.setVarTag(switchConfig.getVarTag());
        copy.setPolicyType(switchConfig.getPolicyType());
        copy.setWorldType(switchConfig.getWorldType());
        return copy;
    }
}
