package com.oblatia.youbao.datamodel;

import java.io.Serializable;

/**
 * 字段与字段值与后台返回的结果一致
 */

public class ResultModel implements Serializable {
    public Boolean result;
    public String data;
    public String msg;
    public String error;

    /**
     * Returns true only when the server's result flag is true; a missing flag is a failure.
     */
    public boolean isSuccess() {
        if (Boolean.TRUE.equals(result)) {
            return true;
        } else {
            return false;
        }
    }
}
