/*
 * Deferred call that loads a library by name through ZipLibraryLoader, passing both ref values as
 * read at invoke time, either possibly null.
 */
package unnamed

import kotlin.jvm.internal.Ref

class LoadLibraryLambda(private val libname: String, private val callerClass: Ref.ObjectRef<Class<*>?>, private val callerClassLoader: Ref.ObjectRef<ClassLoader?>
) : Function0<Unit> {
  override fun invoke() {
    ZipLibraryLoader.loadLibraryInternal(libname, callerClass.element, callerClassLoader.element)
  }
}
