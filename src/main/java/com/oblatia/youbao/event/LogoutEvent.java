/*
 * Declares an empty class with no fields or methods, so only its type carries meaning.
 */
package com.oblatia.youbao.event;

public class LogoutEvent {
    //下线
}
