/*
 * Reports the current input mode as a raw InputMode code and takes requests to change it.
 */
package com.kwai.kcmp.compose.ui.input;

import com.kwai.kcmp.compose.ui.ExperimentalComposeUiApi;

public interface InputModeManager {
    int getInputMode_TarD5lo();

    @ExperimentalComposeUiApi
    boolean requestInputMode_KVohl48(int i);
}
