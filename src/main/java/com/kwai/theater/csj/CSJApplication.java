package com.kwai.theater.csj;

import android.app.Application;
import android.content.ContextWrapper;

/**
 * The context that the host hands to the CSJ ad SDK when it starts it: the application itself,
 * kept apart so that the SDK holds its own wrapper rather than the host's application.
 */
public class CSJApplication extends ContextWrapper {
    public CSJApplication(Application application) {
        super(application);
    }
}
