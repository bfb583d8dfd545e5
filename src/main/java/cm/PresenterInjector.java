package cm;

import com.smile.gifshow.annotation.inject.Injector;
import com.smile.gifshow.annotation.inject.Injectors;
import com.smile.gifshow.annotation.inject.debug.DebugRelativeInfoCollector;
import com.smile.gifshow.annotation.provider.v2.Accessors;

import java.util.ArrayList;
import java.util.List;

import sm.InjectAccessor;

/**
 * Injection for one presenter: builds the accessor of a bind from the bound data and fills the
 * registered providers (the presenter and its children) through their injectors.
 */
public class PresenterInjector {
    private final Object mHost;
    private final Class<?> mBaseClass;
    private final List<Object> mProviders = new ArrayList<>();
    private InjectAccessor mAccessor;

    public PresenterInjector(Object host, Class<?> baseClass) {
        mHost = host;
        mBaseClass = baseClass;
    }

    public void addProvider(Object provider) {
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
        }
    }

    public void reset() {
        mAccessor = null;
    }

    /**
     * An accessor bound as data (a parent's) is taken over whole; any other object adds what
     * {@link Accessors} finds in it. Earlier data wins on a clash.
     */
    public InjectAccessor createAccessor(Object[] data) {
        InjectAccessor accessor = new InjectAccessor();
        if (data != null) {
            for (Object item : data) {
                if (item == null) {
                    continue;
                }
                accessor.putAll(item instanceof InjectAccessor
                        ? (InjectAccessor) item : Accessors.getInstance2().createWrapper(item));
            }
        }
        mAccessor = accessor;
        return accessor;
    }

    /**
     * Each provider's injectors fill it from the accessor; the presenter types themselves
     * (up to the base class) have no injector of their own.
     */
    public void injectProviders(InjectAccessor accessor) {
        for (Object provider : mProviders) {
            if (provider.getClass() == mBaseClass) {
                continue;
            }
            for (Injector injector : Injectors.getInstance().getInjectors(provider)) {
                injector.injectWith(provider, accessor);
            }
        }
        DebugRelativeInfoCollector.collect(mHost, accessor.keys());
    }
}
