package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

/**
 * Gives the exp tags of the content shown lately; a page that is entered attaches them to its url
 * package.
 */
public interface IExpTagListProvider {
    ClientEvent.ExpTagTransList getExpTagTrans();
}
