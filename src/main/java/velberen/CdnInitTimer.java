/*
 * Timer used by the CDN response handler. When onCountdownFinish runs, it logs the event and calls
 * the manager's Turing SDK initialisation with the owning callback's manager and context. Ticks do
 * nothing.
 */
package velberen;

import dm.SdkParams;
import qm.Logger2;

public class CdnInitTimer extends SdkParams {
    public final CdnResponseCallback owner;

    public CdnInitTimer(final CdnResponseCallback owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onCountdownFinish() {
        Logger2.info("GetCdnInfo", "init turing cdt finish");
        VelbeRenManager.callInitTuringSdk(this.owner.manager, this.owner.context);
    }

    @Override
    public void onTick(long ms) {
    }
}
