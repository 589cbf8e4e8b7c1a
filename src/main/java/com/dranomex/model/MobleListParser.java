/*
 * Data shape for a list of phone models, each with brand, display name, image path, model id and
 * spec status strings; it is parsed from the server's list response.
 */
package com.dranomex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MobleListParser implements Serializable {
    public ArrayList<MobileList> mobileList;

    public class MobileList implements Serializable {
        public String brand_id;
        public String brand_name;
        public String display_name;
        public String medium_image_path;
        public String model_id;
        public String spec_status;

        public MobileList() {
        }
    }
}
