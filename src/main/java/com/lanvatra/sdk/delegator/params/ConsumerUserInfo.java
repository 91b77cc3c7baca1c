package com.lanvatra.sdk.delegator.params;

/**
 * 宿主提供的用户信息，Gson按字段名序列化后交给页面
 */
public class ConsumerUserInfo {

    /** 银行卡号 */
    public String BankCard;
    /** 银行绑定流水号 */
    public String BankSerial;
    /** 邮箱地址 */
    public String EmailAddr;
    /** 身份证号 */
    public String IdNumber;
    /** 手机号 */
    public String PhoneNum;
    /** 真实姓名 */
    public String RealName;

}
