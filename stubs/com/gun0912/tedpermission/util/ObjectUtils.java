// Stand-in for TedPermission's ObjectUtils: the emptiness check the builder uses.
package com.gun0912.tedpermission.util;

public class ObjectUtils {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
