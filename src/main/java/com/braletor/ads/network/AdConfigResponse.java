/*
 * Read-only holder for the parsed answer: a list of entries, each with an ad position string and a
 * start and end time. Only getters are defined, so nothing in this class sets the fields.
 */
package com.braletor.ads.network;

import java.util.List;

/**
 * The getAdConfig answer: ad positions with their time windows (Unix seconds).
 */
public class AdConfigResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ad_position;
        private long start_time;
        private long end_time;

        public String getAd_position() {
            return ad_position;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
