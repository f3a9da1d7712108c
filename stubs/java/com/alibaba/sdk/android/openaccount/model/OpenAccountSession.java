// Stand-in for the account SDK's (OpenAccount) session object; callers only pass it along.
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
}
