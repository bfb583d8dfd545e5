/*
 * Mutable out-parameter holding one abilities tag for getAbilities to fill; a new or cleared
 * holder reads null.
 */
package cn.telvotec.mobile.opensdk.auth;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;

/**
 * Wrapper Class For Abilities Result
 **/
public class AbilitiesHolder {

    public TeIDAbilitiesTag abilities;

    public AbilitiesHolder() {
        clear();
    }

    public void clear() {
        abilities = null;
    }
}
