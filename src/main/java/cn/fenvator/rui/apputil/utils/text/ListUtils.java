/*
 * Checks lists for null or emptiness, and appends to a list while dropping its oldest item so it
 * holds at most a given number of items.
 */
package cn.fenvator.rui.apputil.utils.text;

import java.util.List;

public class ListUtils {
    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(List list) {
        if (list == null || list.equals("null") || list.equals("Null") || list.equals("NULL") || list.equals("") || list.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    //保留最新N条数据
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addListMap(List listdata, Object object, int size) {
        listdata.add(object);
        // After the add, one head item is removed once the count exceeds size, e.g. with size 3 a
        // fourth add removes index 0.
        if (listdata.size() - 1 >= size) {
            listdata.remove(0);
        }
    }


}
