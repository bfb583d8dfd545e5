/*
 * Serializable holder of one public boolean flag, passed as a parameter object.
 */
package com.kwai.theater.component.mine.subTab.chase.tube;

import java.io.Serializable;

public class TubeCollectDetailParam implements Serializable {

	/**
	 * Fixed ID keeps serialized instances compatible when the class changes.
	 */
	private static final long serialVersionUID = 4201536508480825499L;

	/**
	 * 是否从我的页面出去
	 */
	public boolean isFromMinePage;

}
