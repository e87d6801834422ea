/*
 * An event whose only content is a single position value, held in a public field.
 */
package com.oblatia.youbao.activity.address;

public class DeletApplyEvents {
        public int position;

}
