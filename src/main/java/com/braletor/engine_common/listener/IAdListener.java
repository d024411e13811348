package com.braletor.engine_common.listener;

import com.braletor.ads.JinkeAdListener;

/**
 * The game's ad listener: the same callbacks as the ad module's.
 */
public interface IAdListener extends JinkeAdListener {
}
