package com.kwai.theater.framework.core.components;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.component.api.robust.RobustComponent;
import com.kwai.theater.component.api.security.SecurityComponent;
import com.kwai.theater.component.robust.RobustComponentsImpl;
import com.kwai.theater.component.security.SecurityComponentsImpl;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentrobust;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsComponentsecurity;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The registrations that ComponentsInit runs put each component under its API type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentRegistrationTest {

    @Test
    public void registeredComponentsAreFoundUnderTheirApiTypeAndInitialized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ComponentsInit_ComponentsComponentsecurity.init(app);
        ComponentsInit_ComponentsComponentrobust.init(app);

        SecurityComponent security = ComponentsManager.get(SecurityComponent.class);
        assertTrue(security instanceof SecurityComponentsImpl);
        assertTrue(security.hasInit());
        RobustComponent robust = ComponentsManager.get(RobustComponent.class);
        assertTrue(robust instanceof RobustComponentsImpl);
        assertTrue(robust.hasInit());
    }
}
