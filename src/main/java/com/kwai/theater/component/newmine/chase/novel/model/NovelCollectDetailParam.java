/*
 * Serializable holder for one boolean flag passed to the novel collection detail page.
 */
package com.kwai.theater.component.newmine.chase.novel.model;

import java.io.Serializable;

public class NovelCollectDetailParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027452L;
    public boolean isFromMinePage;
}
