/*
 * Names the three platform API environments: online, testing and sandbox trading.
 */
package com.seltadex.sdk.env;

/*
 * 平台API环境：线上、测试、沙箱。
 */
public enum SeltadexSdkAPIEnv {
	ENV_TRADE_ONLINE,
	ENV_TRADE_TESTING,
	ENV_TRADE_SANDBOX
}
