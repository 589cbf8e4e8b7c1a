package com.dranomex.nav;

import com.dranomex.model.LeftMenuParser;

/**
 * Listener for Actions in Listing
 */
public interface DrawerListener {

    /*
     * Method for List item Clicked event
     */
    void onItemClick(LeftMenuParser.LeftMenuList leftMenuList);

}
