/*
 * Holds two static strings that code may reassign at runtime, since they are not final.
 */
package com.pelraren.aliyun.di.constant;

public class SoftAPConstant {
    public static String SoftAP_Start = "XPG-GAgent";
    public static String SoftAP_PSW = "123456789";
}
