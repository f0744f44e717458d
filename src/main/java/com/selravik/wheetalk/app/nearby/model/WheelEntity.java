package com.selravik.wheetalk.app.nearby.model;

import java.io.Serializable;

/**
 * One entry of the flash ("wheel") list: the id of the user who flashed and that user's card.
 * Field names follow the server's JSON keys, which Gson maps directly.
 */
public class WheelEntity implements Serializable {

    private long from_user_id;
    private NearByEntity from_user;

    public long getFrom_user_id() {
        return from_user_id;
    }

    public NearByEntity getFrom_user() {
        return from_user;
    }
}
