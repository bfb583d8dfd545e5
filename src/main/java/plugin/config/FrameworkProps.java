/*
 * Gson model of the capability names and adapter interface names that a plugin requires, each held
 * as a set, so repeated names collapse.
 */
package plugin.config;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class FrameworkProps {
    @SerializedName("requiredCapabilities")
    private Set<String> capabilities;

    @SerializedName("requiredAdapterInterfaces")
    private Set<String> adapterInterfaces;
}
