/*
 * Describes a release: the version name, the integer version code, a description text and an
 * address.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class UpdateModel implements Serializable{


    /**
     * version : 1.0.0
     * versionCode : 1
     * versionDesc : 测试1
     * versionAddress : xxx
     */

    public String version;
    public int versionCode;
    public String versionDesc;
    public String versionAddress;
}
