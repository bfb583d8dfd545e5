/*
 * Lists the fine-grained thread-pool jobs. Each constant carries a short name string and the
 * ThreadBiz group it belongs to. The short name is often not the same as the constant's own name,
 * and findByValue looks up constants by that short name. Every short name here is distinct, so a
 * lookup can match at most one constant.
 */
package com.valreza.falcon.st.itf.adapter.intf.threadpool;

public enum SubThreadBiz {
    DZQC("DZQC", ThreadBiz.CS),
    /**
     * Here the constant is PowerStats but its short name is "PwSt". findByValue("PwSt") returns
     * PowerStats, while findByValue("PowerStats") throws.
     */
    PowerStats("PwSt", ThreadBiz.CS),
    Rubick("Rubick", ThreadBiz.CS),
    Location("Location", ThreadBiz.HX),
    Event("Event", ThreadBiz.CS),
    EventDB("EventDB", ThreadBiz.CS),
    CellularNetwork("CelluNW", ThreadBiz.AVSDK),
    StartUpComponentComplete("CompComplet", ThreadBiz.Startup),
    Base("Base", ThreadBiz.Effect),
    Face("Face", ThreadBiz.Effect),
    Segment("Segment", ThreadBiz.Effect),
    Gesture("Gesture", ThreadBiz.Effect),
    PhotoTag("PhotoTag", ThreadBiz.Effect),
    FaceSwap("FaceSwap", ThreadBiz.Effect),
    SegmentHead("SegmentHead", ThreadBiz.Effect),
    SegmentBody("SegmentBody", ThreadBiz.Effect),
    IrisCall("IrisCall", ThreadBiz.Network),
    IrisChain("IrisChain", ThreadBiz.Network),
    IrisDispatcher("IrisDisp", ThreadBiz.Network),
    IrisMultiPointOutputStream("IrisMPOS", ThreadBiz.Network),
    HybridCallNative("HybridCN", ThreadBiz.Uno),
    MecoDexOptimizer("DexOptimizer", ThreadBiz.Meco),
    FloatWindow("FloatWindow", ThreadBiz.CS),
    VitaManager("VitaManager", ThreadBiz.BS),
    VitaFetcher("VitaFetcher", ThreadBiz.BS),
    MangoFetcher("MangoFetcher", ThreadBiz.BS),
    GalerieUpload("GalerieUpload", ThreadBiz.Network),
    IPCInvokerS("IPCInvokerS", ThreadBiz.BS),
    IPCInvokerC("IPCInvokerC", ThreadBiz.BS),
    PapmWorker("Worker", ThreadBiz.Papm),
    PapmCaton("Caton", ThreadBiz.Papm),
    PapmLeak("Leak", ThreadBiz.Papm);


    /**
     * Both values are stored in final fields and never change. The parent must be a declared
     * ThreadBiz constant.
     */
    SubThreadBiz(String name, ThreadBiz parent) {
        this.name = name;
        this.parent = parent;
    }

    /**
     * Find a SubThreadBiz by its name.
     *
     * @param value the name of the SubThreadBiz to find
     * @return the SubThreadBiz with the given name
     * @throws IllegalArgumentException if no SubThreadBiz exists with the given name
     */
    public static SubThreadBiz findByValue(String value) {
        // Compares the argument with each constant's short name in declaration order, so a lookup
        // takes time in proportion to the number of constants. The match is exact and
        // case-sensitive.
        for (SubThreadBiz subThreadBiz : values()) {
            if (subThreadBiz.name.equals(value)) {
                return subThreadBiz;
            }
        }
        // This line is also reached for a null argument, because equals(null) returns false for
        // every constant.
        throw new IllegalArgumentException("No SubThreadBiz with name " + value);
    }

    public String getName() {
        return this.name;
    }

    public ThreadBiz getParent() {
        return this.parent;
    }

    /**
     * This field is separate from the built-in Enum.name(). getName() returns the short name, such
     * as "Worker" for PapmWorker, while name() returns "PapmWorker".
     */
    private final String name;
    private final ThreadBiz parent;
}
