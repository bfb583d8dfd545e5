package cn.telvotec.mobile.opensdk.authapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Out parameter of a status query: the state of every eID found.
 */
public class TeIDStatusList {
    public List<TeIDStatus> statusList = new ArrayList<>();
}
