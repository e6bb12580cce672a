package com.lorlevex.news;

import java.util.ArrayList;
import java.util.HashMap;

public final class Const {

    /** Link parameters that become paywall rule tags. */
    public static final String[] UTM_PARAMS = {"utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"};

    public static final class FeatureConfig {
        public static final boolean ENABLE_PIPA_PAYWALL = true;
        public static final boolean ENABLE_TRACKING = true;
        public static final boolean ENABLE_TRACKING_EVENT = true;
        public static final boolean ENABLE_GOOGLE_REVIEW = true;
    }

    /** The offer products currently shown: ids, products by id, and their order. */
    public static final class Billing {
        public static final ArrayList<String> SKU_LIST = new ArrayList<>();
        public static final HashMap<String, Object> SKU_MAP = new HashMap<>();
        public static final HashMap<String, Object> SKU_MAP_ORDER = new HashMap<>();
    }
}
