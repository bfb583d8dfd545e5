/*
 * Holds the page's launch option; its isFromMinePage flag decides whether the detail page hides
 * its edit icon and enters edit mode from an event bus message.
 */
package com.kwai.theater.component.chase.novel.collect.model;

import java.io.Serializable;

public class NovelCollectDetailParam implements Serializable {
	private static final long serialVersionUID = -5238032101385027452L;
	public boolean isFromMinePage;
}
