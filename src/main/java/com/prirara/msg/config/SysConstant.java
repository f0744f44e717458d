/*
 * Interface fields are implicitly public static final, so this holds one constant.
 */
package com.prirara.msg.config;

public interface SysConstant {
    /** 当前协议版本号  代表客户端和服务器交互的协议是哪一个版本 **/
    final int PROTOCOL_VERSION = 9012;
}
