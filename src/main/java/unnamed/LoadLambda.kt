/*
 * Deferred call that loads a library by path through ZipLibraryLoader, reading both refs at invoke
 * time and using the caller class's loader when the loader ref holds null.
 */
package unnamed

import kotlin.jvm.internal.Ref

class LoadLambda(private val filename: String, private val callerClass: Ref.ObjectRef<Class<*>>, private val callerClassLoader: Ref.ObjectRef<ClassLoader?>
) : Function0<Unit> {
  override fun invoke() {
    ZipLibraryLoader.loadPathInternal(filename, callerClass.element, callerClassLoader.element ?: callerClass.element.classLoader)
  }
}
