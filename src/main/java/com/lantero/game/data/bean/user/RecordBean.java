package com.lantero.game.data.bean.user;

import java.io.Serializable;

/**
 * One row of the wealth log or of the withdraw log. A withdraw's status is 0 under review,
 * 1 approved and 2 rejected.
 */
public class RecordBean implements Serializable {
    private String title;
    private String remark;
    private String created_at;
    private String money;
    private String cash;
    private String order_id;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMoney() {
        return money;
    }

    public String getCash() {
        return cash;
    }

    public String getOrder_id() {
        return order_id;
    }

    public boolean isReview() {
        return status == 0;
    }

    public boolean isPass() {
        return status == 1;
    }

    public boolean isReject() {
        return status == 2;
    }
}
