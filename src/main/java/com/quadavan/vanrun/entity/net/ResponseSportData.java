package com.quadavan.vanrun.entity.net;

import com.quadavan.vanrun.entity.SportData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply whose "data" field carries a list of workout records; null if the field is absent.
 */
public class ResponseSportData extends ResponseEntity {

    /**
     * Gson fills this from the "data" key; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<SportData> data;

    public List<SportData> getData() {
        return this.data;
    }
}
