package com.braletor.ads;

import java.util.Map;

/**
 * What happens to an ad; each map holds adPositionId, ad_type and, on failure, ad_errcode and ad_errmsg.
 */
public interface JinkeAdListener {

    void loadSuccess(Map<Object, Object> map);

    void loadFail(Map<Object, Object> map);

    void showSuccess(Map<Object, Object> map);

    void showFail(Map<Object, Object> map);

    void adClosed(Map<Object, Object> map);

    void adClicked(Map<Object, Object> map);

    void showComplete(Map<Object, Object> map);
}
