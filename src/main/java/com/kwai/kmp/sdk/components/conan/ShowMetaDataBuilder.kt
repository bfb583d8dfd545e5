/*
 * Builds a ShowMetaData from up to four strings set through chained setters, each of which returns
 * the same builder. The fields start empty, and build() uses emptiness to decide what to attach:
 * page name and params go into a new LogPage, and element name and params go into an
 * ElementPackage. A pair left empty leaves that part unassigned. Element params can also come from
 * a ConanLogExpParamBuilder, whose string replaces any earlier value.
 */
package com.kwai.kmp.sdk.components.conan

import com.kuaishou.client.log.event.packages.ElementPackage
import com.kwai.kmp.conan.model.LogPage
import com.kwai.kmp.conan.model.ShowMetaData

class ShowMetaDataBuilder {
    private var pageName: String
    private var pageParams: String
    private var elementName: String
    private var elementParams: String

    init {
        pageName = ""
        pageParams = ""
        elementName = ""
        elementParams = ""
    }

    companion object {
        fun obtain(): ShowMetaDataBuilder = ShowMetaDataBuilder()
        fun elementParams(): ConanLogExpParamBuilder = ConanLogExpParamBuilder.obtain()
    }

    fun build(): ShowMetaData {
        val data = ShowMetaData()
        // One non-empty value is enough: a page name with empty params still yields a LogPage
        // whose params is the empty string.
        if (pageName.isNotEmpty() || pageParams.isNotEmpty()) {
            data.logPage = LogPage()
            data.logPage?.page2 = pageName
            data.logPage?.params = pageParams
        }
        if (elementName.isNotEmpty() || elementParams.isNotEmpty()) {
            // only name and params are set; the leading fields keep their defaults
            data.elementPackage = ElementPackage(name = elementName, params = elementParams)
        }
        return data
    }

    fun setElementName(elementName: String): ShowMetaDataBuilder {
        this.elementName = elementName
        return this
    }

    fun setElementParams(elementParams: String): ShowMetaDataBuilder {
        this.elementParams = elementParams
        return this
    }

    fun setPageName(pageName: String): ShowMetaDataBuilder {
        this.pageName = pageName
        return this
    }

    fun setPageParams(pageParams: String): ShowMetaDataBuilder {
        this.pageParams = pageParams
        return this
    }

    fun setElementParams(params: ConanLogExpParamBuilder): ShowMetaDataBuilder {
        this.elementParams = params.buildToString()
        return this
    }
}
