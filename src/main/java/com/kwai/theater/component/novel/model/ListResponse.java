/*
 * Result contract that exposes a list of items of type MODEL and also accepts an llsid.
 */
package com.kwai.theater.component.novel.model;

import java.util.List;

public interface ListResponse<MODEL> extends IBaseResult {

    List<MODEL> getItems();

}
