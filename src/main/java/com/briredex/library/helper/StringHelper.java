package com.briredex.library.helper;

import java.util.List;

/**
 * String joining.
 */
public class StringHelper {

    /**
     * Joins the items with the separator, e.g. ["A", "B"] and "," give "A,B".
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }
}
