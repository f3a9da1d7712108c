// Stand-in for the IoT platform SDK's signed-in user data.
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {
    public String userNick;
    public String userPhone;
    public String userEmail;
}
