/*
 * Lets a toolbar view receive the PageViewManager that its buttons act on.
 */
package com.selrania.focalcast.actionviews;

import com.selrania.focalcast.PageViewManager;

public interface UberViewAware {

	public void setUberView(PageViewManager uberView);

}
