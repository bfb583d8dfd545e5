/*
 * A concrete update step listener that adds nothing to its base class.
 */
package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateStepListener

class KxbBundleManagerDownloadBundleByConfigClosure : UpdateStepListener()
