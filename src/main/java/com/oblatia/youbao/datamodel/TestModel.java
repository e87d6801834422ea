/*
 * Holds a single name field, as in the sample above.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class TestModel implements Serializable{

    /**
     * name : 全民企划
     */

    public String name;

}
