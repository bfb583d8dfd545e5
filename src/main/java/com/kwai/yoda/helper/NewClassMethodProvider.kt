package com.kwai.yoda.helper

/**
 * Implement in host to provide Activity class of subBiz by hook Class.forName
 * The return class must extended from [Activity]
 */
open class NewClassMethodProvider {

    /**
     * name is from jump url
     * must return the class extended from Activity
     */
    @Throws(ClassNotFoundException::class)
    open fun createNewClass(name: String): Class<*>? {
        // Default resolves the name directly; hosts override to map it to another class.
        return Class.forName(name)
    }
}
