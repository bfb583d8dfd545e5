/*
 * Lists the top-level business groups that each SubThreadBiz points to as its parent. Every
 * constant stores its own declared name and position, and findByValue looks up a constant by that
 * name.
 */
package com.valreza.falcon.st.itf.adapter.intf.threadpool;

public enum ThreadBiz {
    AVSDK,
    Live,
    Moore,
    Sagera,
    PXQ,
    CS,
    CS_Rubick,
    Chat,
    Search,
    Network,
    Effect,
    Goods,
    PddUI,
    BS,
    Uno,
    Lego,
    SECURE,
    Mall,
    Wallet,
    Home,
    Comment,
    Checkout,
    Login,
    HX,
    BC,
    Almighty,
    ACT,
    Popup,
    Startup,
    Subjects,
    Image,
    DNS,
    Personal,
    Hotfix,
    Papm,
    Album,
    Tool,
    Order,
    Map,
    Elfin,
    Router,
    STG,
    Tinker,
    FAS,
    HTJ,
    PDC,
    VMP,
    Meco,
    Bridge,
    Reserved;

    private final String name;

    private final int ordinal;

    /**
     * 根据bizName找ThreadBiz
     *
     * @param text bizName
     * @return ThreadBiz
     * @throws IllegalArgumentException { @code no bizName found.}
     */
    public static ThreadBiz findByValue(String text) {
        // The match is exact and case-sensitive: "CS" returns CS, while "cs" or null falls through
        // to the exception.
        for (ThreadBiz b : values()) {
            if (b.name.equals(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("No ThreadBiz with name " + text);
    }

    /**
     * name() and ordinal() can be called here because the Enum superclass constructor has already
     * set them. So getName() equals the constant's identifier and getOrdinal() equals its
     * declaration position, with AVSDK at 0 and CS at 5. Inserting or reordering constants shifts
     * every later ordinal.
     */
    ThreadBiz() {
        this.name = name();
        this.ordinal = ordinal();
    }

    public String getName() {
        return this.name;
    }

    public int getOrdinal() {
        return this.ordinal;
    }
}
