package com.kwai.theater.framework.network.direct;

import com.kwai.theater.framework.config.config.SdkConfigManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The addresses that the config answer's HTTP DNS info gives for the API hosts ({host: [ip, ...]}).
 * While the ipPreferEnable switch is on, the requests' DNS (DNS, which Networking's client uses)
 * tries them before the system resolver.
 */
public final class IpDirectHelper {
    private static final Map<String, List<String>> PREFERRED = new ConcurrentHashMap<>();

    public static final Dns DNS = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<String> ips = PREFERRED.get(hostname);
            if (ips != null && !ips.isEmpty() && SdkConfigManager.isIpPreferEnable()) {
                List<InetAddress> addresses = new ArrayList<>();
                for (String ip : ips) {
                    addresses.add(InetAddress.getByName(ip));
                }
                return addresses;
            }
            return Dns.SYSTEM.lookup(hostname);
        }
    };

    private IpDirectHelper() {
    }

    /** Takes the addresses of the HTTP DNS info in place of the ones held before. */
    public static void preferIp(JSONObject httpDnsInfo) {
        PREFERRED.clear();
        if (httpDnsInfo == null) {
            return;
        }
        Iterator<String> hosts = httpDnsInfo.keys();
        while (hosts.hasNext()) {
            String host = hosts.next();
            JSONArray array = httpDnsInfo.optJSONArray(host);
            if (array == null) {
                continue;
            }
            List<String> ips = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ips.add(array.optString(i));
            }
            PREFERRED.put(host, Collections.unmodifiableList(ips));
        }
    }
}
