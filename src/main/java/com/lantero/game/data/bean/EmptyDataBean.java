/*
 * Base response envelope; success means status equals 1, whatever code and msg hold.
 */
package com.lantero.game.data.bean;

import java.io.Serializable;

public class EmptyDataBean implements Serializable {
    public String code;
    public String msg;
    public int status;

    public boolean isSuccess() {
        return status == 1;
    }
}
