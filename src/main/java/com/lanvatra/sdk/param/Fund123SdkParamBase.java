/*
 * Abstract serializable base for legacy trading parameters; it adds no fields.
 */
package com.lanvatra.sdk.param;

import java.io.Serializable;

/**
 * 旧版交易参数的基类
 */
public abstract class Fund123SdkParamBase implements Serializable {

    private static final long serialVersionUID = 1962532170360244711L;

}
