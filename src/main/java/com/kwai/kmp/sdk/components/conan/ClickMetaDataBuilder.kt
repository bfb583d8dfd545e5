/*
 * Gathers a page name and params, an element name and params, and a message through chained
 * setters, then assembles them into a ClickMetaData. Each setter returns the same builder, so the
 * setters can be called in any order before build. Build reads the current values and decides
 * which packages to attach.
 */
package com.kwai.kmp.sdk.components.conan

import com.kuaishou.client.log.event.packages.ElementPackage
import com.kwai.kmp.conan.model.ClickMetaData
import com.kwai.kmp.conan.model.LogPage

class ClickMetaDataBuilder {
    /**
     * This field persists across builds. If a later build has an empty page name and empty params,
     * it still attaches the page set by an earlier build.
     */
    private var logPage: LogPage? = null
    private var pageName: String = ""
    private var pageParams: String = ""
    private var elementName: String = ""
    private var elementParams: String = ""
    private var message: String = ""

    fun build(): ClickMetaData {
        val clickMetaData = ClickMetaData()
        // A page is attached only when its name or params is non-empty. For example, a name of ""
        // and params of "" leave logPage null on a first build.
        if (pageName.isNotEmpty() || pageParams.isNotEmpty()) {
            logPage = LogPage().also {
                it.page2 = pageName
                it.params = pageParams
            }
        }
        clickMetaData.logPage = logPage
        // Likewise, elementPackage stays unset unless the element name or params is non-empty.
        if (elementName.isNotEmpty() || elementParams.isNotEmpty()) {
            val elementPackage = ElementPackage(
                name = elementName, params = elementParams
            )
            clickMetaData.elementPackage = elementPackage
        }
        clickMetaData.message = message
        return clickMetaData
    }

    fun setElementName(elementName: String): ClickMetaDataBuilder {
        this.elementName = elementName
        return this
    }

    fun setElementParams(elementParams: String): ClickMetaDataBuilder {
        this.elementParams = elementParams
        return this
    }

    /**
     * This overwrites any string set by the other overload, so the last call wins.
     */
    fun setElementParams(params: ConanLogExpParamBuilder): ClickMetaDataBuilder {
        elementParams = params.buildToString()
        return this
    }

    fun setMessage(message: String): ClickMetaDataBuilder {
        this.message = message
        return this
    }

    fun setPageName(pageName: String): ClickMetaDataBuilder {
        this.pageName = pageName
        return this
    }

    fun setPageParams(pageParams: String): ClickMetaDataBuilder {
        this.pageParams = pageParams
        return this
    }

    companion object {
        /**
         * Returns a new instance on each call.
         */
        fun obtain(): ClickMetaDataBuilder {
            return ClickMetaDataBuilder()
        }

        /**
         * Semantic sugar for creating ConanLogExpParamBuilder instance
         */
        fun elementParams(): ConanLogExpParamBuilder {
            return ConanLogExpParamBuilder.obtain()
        }
    }

}
