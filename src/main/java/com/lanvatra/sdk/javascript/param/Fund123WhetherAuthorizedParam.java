/*
 * Reply for whetherAuthorized; toString serializes it to JSON with keys IsAuthorized and
 * Successed.
 */
package com.lanvatra.sdk.javascript.param;

import com.google.gson.Gson;

/**
 * whetherAuthorized的应答
 */
public class Fund123WhetherAuthorizedParam {
    public boolean IsAuthorized;
    public boolean Successed;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
