/*
 * Read-only holder for the parsed priority answer. data holds two lists. Each PriorityConfigs
 * names an ad type and lists its sub types, each with a sort value. Each IntervalConfigs pairs an
 * ad type with an interval. Only getters are defined, so nothing in these classes sets the fields,
 * and IntervalConfigs exposes neither of its values.
 */
package com.braletor.ads.network;

import java.util.List;

/**
 * The get-ad-config answer: per ad type, the order of its sub types, and the show intervals.
 */
public class AdPriorityResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PriorityConfigs> priority_configs;
        private List<IntervalConfigs> interval_configs;

        public List<PriorityConfigs> getPriority_configs() {
            return priority_configs;
        }

        public List<IntervalConfigs> getInterval_configs() {
            return interval_configs;
        }
    }

    public static class PriorityConfigs {
        private String ad_type;
        private List<Priority> priority;

        public String getAd_type() {
            return ad_type;
        }

        public List<Priority> getPriority() {
            return priority;
        }
    }

    public static class Priority {
        private String sub_type;
        private int sort;

        public String getSub_type() {
            return sub_type;
        }

        public int getSort() {
            return sort;
        }
    }

    public static class IntervalConfigs {
        private String ad_type;
        private int interval;
    }
}
