/*
 * Serializes a parameter map to JSON object text with org.json's JSONObject.
 */
package com.pelraren.aliyun.util.net;

import java.util.Map;

import org.json.JSONObject;

public class HttpResponse {

    /**
     * 请求参数转为 "d" 参数的 JSON 文本
     */
    public static String setMap(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }
}
