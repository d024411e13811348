package com.braletor.ads;

/**
 * onSuccess gets the ad config JSON merged with priority_configs and interval_configs;
 * onFail gets {"code":..,"message":..}.
 */
public interface AdConfigLoadListener {

    void onSuccess(String config);

    void onFail(String error);
}
