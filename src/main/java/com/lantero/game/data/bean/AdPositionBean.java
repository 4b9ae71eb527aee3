package com.lantero.game.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An ad space (placement) and the ads configured for it, from ad/all.
 */
public class AdPositionBean implements Serializable {
    public int id;
    public String code;
    public List<AdBean> ads;
}
