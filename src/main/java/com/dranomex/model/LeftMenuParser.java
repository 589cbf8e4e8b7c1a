/*
 * Data shape for brand entries in the left menu; isSelected is the highlight flag that the drawer
 * adapter sets and reads.
 */
package com.dranomex.model;

import java.util.ArrayList;

public class LeftMenuParser {
    public ArrayList<LeftMenuList> leftMenuList;

    public class LeftMenuList {
        public String brand_id;
        public String brand_name;
        public boolean isSelected;

        public LeftMenuList() {
        }
    }
}
