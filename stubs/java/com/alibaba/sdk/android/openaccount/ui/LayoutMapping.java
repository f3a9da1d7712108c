// Stand-in for the account SDK's (OpenAccount) layout overrides: keeps the layout given for each class;
// the sign-in screens read the one given for BaseAppCompatActivity as their frame.
package com.alibaba.sdk.android.openaccount.ui;

import java.util.HashMap;
import java.util.Map;

public class LayoutMapping {

    private static final Map<Class<?>, Integer> LAYOUTS = new HashMap<>();

    public static void put(Class<?> type, int layoutRes) {
        LAYOUTS.put(type, layoutRes);
    }

    /** The layout put for type, or 0. */
    public static int get(Class<?> type) {
        Integer layout = LAYOUTS.get(type);
        return layout == null ? 0 : layout;
    }
}
