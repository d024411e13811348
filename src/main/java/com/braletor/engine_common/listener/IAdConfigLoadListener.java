package com.braletor.engine_common.listener;

/**
 * The game's listener for the ad configuration: the config JSON, or {"code":..,"message":..}.
 */
public interface IAdConfigLoadListener {

    void onSuccess(String config);

    void onFail(String error);
}
