/*
 * Defines one key string; interface fields are implicitly public static final.
 */
package com.pelraren.aliyun.di.constant;

public interface SidConstant {
    String KEY_FIND_LEVEL = "find.level.web";
}
