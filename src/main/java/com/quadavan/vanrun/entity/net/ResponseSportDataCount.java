/*
 * Gson model for a server reply whose "data" key holds a list of sport count records, added on top
 * of the base response fields.
 */
package com.quadavan.vanrun.entity.net;

import com.quadavan.vanrun.entity.SportDataCount;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSportDataCount extends ResponseEntity {

    /**
     * Stays null when the reply has no "data" key.
     */
    @SerializedName("data")
    private List<SportDataCount> data;

    public void setData(List<SportDataCount> data) {
        this.data = data;
    }

    public List<SportDataCount> getData() {
        return this.data;
    }
}
