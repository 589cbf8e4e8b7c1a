/*
 * Data shape for one phone's spec sheet: an overview with brand, name, large image path and latest
 * price, and a list of groups. Each group has a name, display order and score, plus named options
 * that hold a value, score and type. Every field is a string, numbers included.
 */
package com.dranomex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecParser implements Serializable {
    public MoblieSpec dranoMex;

    public class MoblieSpec implements Serializable {
        /**
         * Starts as an empty list, so code that reads groups on an instance built without them
         * iterates nothing instead of failing on null.
         */
        public ArrayList<Groups> groups = new ArrayList<>();
        public Overview overview_specs;

        public class Overview implements Serializable {
            public String brand_name;
            public String display_name;
            public String large_image_path;
            public String latest_price;

            public Overview(String large_image_path, String brand_name, String display_name, String latest_price) {
                this.large_image_path = large_image_path;
                this.brand_name = brand_name;
                this.display_name = display_name;
                this.latest_price = latest_price;
            }
        }

        public class Groups implements Serializable {
            public String group_display_order;
            public ArrayList<GroupOptions> group_options = new ArrayList<>();
            public String group_name;
            public String score;

            public Groups(String group_name, String group_display_order, String score, String galleries, ArrayList<GroupOptions> group_options) {
                this.group_name = group_name;
                this.group_display_order = group_display_order;
                this.score = score;
                this.group_options = group_options;
            }

            /**
             * Inner (non-static) classes like this one need an enclosing Groups instance to be
             * created and keep a reference to it.
             */
            public class GroupOptions implements Serializable {
                public String nm;
                public String score;
                public String type;
                public String value;

                public GroupOptions(String nm, String value, String score, String type) {
                    this.nm = nm;
                    this.value = value;
                    this.score = score;
                    this.type = type;
                }
            }
        }
    }
}
