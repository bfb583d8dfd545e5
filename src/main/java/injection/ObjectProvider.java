package injection;

import com.smile.gifshow.annotation.inject.TagRegistry;

/**
 * A presenter that hands out its generated injector: by tag as one object, and as the map by
 * class that the injection framework reads ({@link TagRegistry}).
 */
public interface ObjectProvider extends TagRegistry {
    Object getObjectByTag(String tag);
}
