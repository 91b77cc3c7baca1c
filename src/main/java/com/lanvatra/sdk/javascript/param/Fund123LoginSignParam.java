/*
 * Reply for getUserLoginSign; toString gives its JSON, with keys LoginSign and Successed.
 */
package com.lanvatra.sdk.javascript.param;

import com.google.gson.Gson;

/**
 * getUserLoginSign的应答
 */
public class Fund123LoginSignParam {
    public String LoginSign;
    public boolean Successed;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
