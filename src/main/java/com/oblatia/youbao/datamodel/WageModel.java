/*
 * Holds a wage amount, a total count and a total score, as doubles and an int.
 */
package com.oblatia.youbao.datamodel;

import java.io.Serializable;

public class WageModel implements Serializable {

    /**
     * wage : 0
     * totalNumber : 0
     * totalScore : 0.0
     */

    public double wage;
    public int totalNumber;
    public double totalScore;
}
