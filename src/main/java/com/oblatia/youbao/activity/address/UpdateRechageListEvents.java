/*
 * Has no fields; posting it signals receivers by its type alone.
 */
package com.oblatia.youbao.activity.address;

public class UpdateRechageListEvents {
}
