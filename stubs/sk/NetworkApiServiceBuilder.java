package sk;

/**
 * The base of a generated network API service builder: a subclass makes the service in
 * newInstance(), and getInstance() makes it once and hands the same one out after.
 */
public abstract class NetworkApiServiceBuilder<T> {

  private volatile T mInstance;

  public abstract T newInstance();

  public T getInstance() {
    T instance = mInstance;
    if (instance == null) {
      synchronized (this) {
        instance = mInstance;
        if (instance == null) {
          instance = newInstance();
          mInstance = instance;
        }
      }
    }
    return instance;
  }
}
