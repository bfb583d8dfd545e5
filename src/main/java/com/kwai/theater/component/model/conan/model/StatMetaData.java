package com.kwai.theater.component.model.conan.model;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;

/**
 * A Conan stat event: the stat package to send, with the page and stid context it belongs to.
 */
public class StatMetaData extends BaseMetaData<StatMetaData> {
    private ClientStat.StatPackage statPackage;

    public StatMetaData setStatPackage(ClientStat.StatPackage statPackage) {
        this.statPackage = statPackage;
        return this;
    }

    public ClientStat.StatPackage getStatPackage() {
        return statPackage;
    }
}
