/*
 * Holds request codes; INSTALL_CODE tags the result of an APK install request.
 */
package com.zhixueyun.commonlib;

public class RequestCodeConstants {

    /**
     * 安装apk返回
     */
    public static final int INSTALL_CODE = 1001;
}
