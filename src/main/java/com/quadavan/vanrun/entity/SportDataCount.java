/*
 * Gson model of one row of sport totals for one gtime date: distance, calories, strokes, time,
 * speeds, a count and an etype. It has the same fields and mappings as ShowSportData without the
 * nested list, and ShowSportData holds a list of these rows.
 */
package com.quadavan.vanrun.entity;

import com.quadavan.vanrun.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

public class SportDataCount {
	@SerializedName("distance")
	private int distance;

	@SerializedName("calories")
	private int calories;

	@SerializedName("strokes")
	private int strokes;

	@SerializedName("sportTime")
	private int sportTime;

	@SerializedName("speeds")
	private int speeds;

	@SerializedName("scount")
	private int scount;

	@SerializedName("gtime")
	private String gtime;

	@SerializedName("etype")
	private int etype;

	private long sportDate;

	/**
	 * Parses gtime with the pattern yyyyMMdd through DateUtils on every call, so the result
	 * follows the current gtime rather than any stored value.
	 */
	public long getSportDate(){
		return DateUtils.getStringToLong(gtime, "yyyyMMdd");
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}

	public void setScount(int scount) {
		this.scount = scount;
	}

	public void setSportTime(int sportTime) {
		this.sportTime = sportTime;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public void setSpeeds(int speeds) {
		this.speeds = speeds;
	}

	public int getDistance() {
		return distance;
	}

	public String getGtime() {
		return gtime;
	}

	public int getScount() {
		return scount;
	}

	public int getSportTime() {
		return sportTime;
	}

	public int getCalories() {
		return calories;
	}

	public int getSpeeds() {
		return speeds;
	}

	public int getStrokes() {
		return strokes;
	}

	public void setStrokes(int strokes) {
		this.strokes = strokes;
	}

	public int getEtype() {
		return etype;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}
}
