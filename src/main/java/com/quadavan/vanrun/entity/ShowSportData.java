/*
 * Gson model of one summary row of sport totals for the date held in gtime, with an optional list
 * of SportDataCount rows attached through setSportDataCounts. The date becomes a long only on
 * request, by parsing gtime, so gtime must be set before getSportDate is called.
 */
package com.quadavan.vanrun.entity;

import com.quadavan.vanrun.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowSportData {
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

	private List<SportDataCount> sportDataCounts;

	public List<SportDataCount> getSportDataCounts() {
		return sportDataCounts;
	}

	public void setSportDataCounts(List<SportDataCount> sportDataCounts) {
		this.sportDataCounts = sportDataCounts;
	}

	/**
	 * The result is recomputed on each call from gtime, using the pattern yyyyMMdd (eight digits
	 * for year, month and day), so changing gtime changes the result.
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
