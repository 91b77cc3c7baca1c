/*
 * Trading interface status: OK, maintenance, trade system error or runtime error.
 */
package com.lanvatra.sdk.data;

/**
 * 交易所接口的状态.
 */
public enum Fund123ApiStatus {
	STATUS_OK,
	STATUS_IN_MAINTENACE,
	STATUS_TRADE_SYSTEM_ERROR,
	STATUS_RUNTIME_ERROR
}
