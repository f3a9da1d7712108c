/*
 * Holds the app's custom permission names as string constants, so code can refer to them without
 * repeating the literal strings.
 */
package com.pelraren.aliyun;

//automatically generated file. DO NOT MODIFY


@SuppressWarnings("unused")
public final class Manifest {

    public static final class permission {
        public static final String MESSAGE = "com.pelraren.aliyun.push.permission.MESSAGE";

        /**
         * 小米推送权限
         */
        public static final String MIPUSH_RECEIVE = "com.pelraren.aliyun.permission.MIPUSH_RECEIVE";

        public static final String C2D_MESSAGE = "com.pelraren.aliyun.permission.C2D_MESSAGE";

    }
}
