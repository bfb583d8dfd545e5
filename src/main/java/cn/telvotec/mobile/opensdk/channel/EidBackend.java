/*
 * Defines the operations an eID channel backend provides. Each returns a long status code, hands
 * outputs back through argument objects, and exposes failure text through getErrorMessage.
 */
package cn.telvotec.mobile.opensdk.channel;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTagResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;

public abstract class EidBackend {

    public abstract long createEid();

    public abstract long checkAvailable(boolean onlyDigitalid, TeIDAbilitiesTagResult teIDAbilitiesTagResult);

    public abstract long applySign(TeIDInfo eIDInfo);

    public abstract long transmit(String authData, int eid_gui_env_type, ResultHolder resultHolder);

    public abstract long getQrCode(ResultHolder resultHolder); 

    public abstract String getErrorMessage();

}
