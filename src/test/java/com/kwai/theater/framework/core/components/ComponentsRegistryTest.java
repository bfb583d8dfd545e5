package com.kwai.theater.framework.core.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kwai.theater.framework.core.service.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature-component registry that the start fills (ComponentsInit_* register each feature's
 * component under its type) and then initializes (ComponentsManager.init).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComponentsRegistryTest {
    interface EarlyFeature extends Components {
    }

    interface LateFeature extends Components {
    }

    interface BrokenFeature extends Components {
    }

    interface LazyFeature extends Components {
    }

    static final List<String> sInitOrder = new ArrayList<>();

    static class Feature extends DefaultComponents {
        private final Class<?> mType;
        private final int mPriority;

        Feature(Class<?> type, int priority) {
            mType = type;
            mPriority = priority;
        }

        @Override
        public Class getComponentsType() {
            return mType;
        }

        @Override
        public void init(Context context) {
            if (mType == BrokenFeature.class) {
                throw new IllegalStateException("broken");
            }
            sInitOrder.add(mType.getSimpleName());
        }

        @Override
        public int priority() {
            return mPriority;
        }
    }

    @Test
    public void initRunsByPriorityOnceAndPastAFailingComponent() {
        Context context = RuntimeEnvironment.getApplication();
        Feature late = new Feature(LateFeature.class, Components.Priority.LOW);
        Feature broken = new Feature(BrokenFeature.class, Components.Priority.NORMAL);
        Feature early = new Feature(EarlyFeature.class, Components.Priority.HIGHEST);
        ComponentsManager.register(late.getComponentsType(), late);
        ComponentsManager.register(broken.getComponentsType(), broken);
        ComponentsManager.register(early.getComponentsType(), early);

        ComponentsManager.init(context);
        ComponentsManager.init(context);

        List<String> mine = new ArrayList<>(sInitOrder);
        mine.retainAll(List.of("EarlyFeature", "LateFeature"));
        assertEquals(List.of("EarlyFeature", "LateFeature"), mine);
        assertSame(early, ComponentsManager.get(EarlyFeature.class));
    }

    @Test
    public void getInitializesAComponentRegisteredAfterInit() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        Feature lazy = new Feature(LazyFeature.class, Components.Priority.NORMAL);
        ComponentsManager.register(LazyFeature.class, lazy);

        assertSame(lazy, ComponentsManager.get(LazyFeature.class));
        assertTrue(lazy.hasInit());
        assertTrue(sInitOrder.contains("LazyFeature"));
    }

    interface NewerFeature extends Components {
    }

    interface OlderFeature extends Component {
    }

    static class OlderComponent extends BaseComponent {
        int inits;

        @Override
        public Class getApiClass() {
            return OlderFeature.class;
        }

        @Override
        public void init(Context context) {
            inits++;
        }
    }

    @Test
    public void olderLookupServesBothGenerations() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        Feature newer = new Feature(NewerFeature.class, Components.Priority.NORMAL);
        ComponentsManager.register(NewerFeature.class, newer);
        assertSame(newer, ComponentManager.getComponent(NewerFeature.class));

        OlderComponent older = new OlderComponent();
        ComponentManager.registerComponent(older.getApiClass(), older);
        assertSame(older, ComponentManager.getComponent(OlderFeature.class));
        ComponentManager.getComponent(OlderFeature.class);
        assertEquals(1, older.inits);
    }
}
