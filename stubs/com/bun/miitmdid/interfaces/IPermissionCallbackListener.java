// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] grantedList);

    void onDenied(List<String> permissionList);

    void onAskAgain(List<String> notGrantedList);
}
