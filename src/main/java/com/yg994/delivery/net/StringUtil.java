/*
 * Returns true for a null, empty or whitespace-only string and false otherwise.
 */
package com.yg994.delivery.net;

public class StringUtil {
    public static boolean isBlank(String str){

        if (str==null||str.trim().length() == 0){
            return true;
        }
        return false;
    }

}
