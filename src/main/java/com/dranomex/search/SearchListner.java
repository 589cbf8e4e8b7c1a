package com.dranomex.search;

import com.dranomex.model.MobleListParser;

/**
 * search list fragment listener
 */
interface SearchListner {

    /*
     * auto complete drop down on click event
     */
    void onDropDownClick(MobleListParser.MobileList mobileList);
}
