/*
 * Posted by AreaActivity to close subscribed pickers; its finish field is never set there.
 */
package com.oblatia.youbao.activity.address;

public class FinishEvents {
        public String finish;
}
