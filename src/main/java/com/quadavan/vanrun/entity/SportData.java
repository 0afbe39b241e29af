/*
 * Mutable record of one workout's measures, such as calories, distance, speed and time, with start
 * and end times. Gson fills the annotated fields from the keys sid, uid, calory, distance,
 * sportTime, speed, strokes, stime and etime, and the other fields use their own names. The class
 * is Serializable with a fixed serialVersionUID and is also Cloneable, so a copy can be taken with
 * clone and the whole state printed with toString.
 */
package com.quadavan.vanrun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SportData implements Serializable, Cloneable {
	/**
	 * Fixed, so that Java-serialized objects stay readable after compatible field changes; a
	 * stream written with a different value fails with InvalidClassException.
	 */
	private static final long serialVersionUID = -5318537235567128692L;
	/**
	 * The JSON key sid maps to id, and uid maps to userId below, so renaming these fields does not
	 * change the wire format.
	 */
	@SerializedName("sid")
	private String id;

	@SerializedName("uid")
	private String userId;

	@SerializedName("calory")
	private int calory;

	private int bmp;

	private int timeMinute;

	private int timeSecond;

	/**
	 * Distance and speed are doubles, while the other measures are ints.
	 */
	@SerializedName("distance")
	private double distance;

	@SerializedName("sportTime")
	private int sportTime;
	
	@SerializedName("speed")
	private double speed;

	private int watt;
	
	private int hrc;

	private int etype;
	
	@SerializedName("strokes")
	private int strokes;
	
	/**
	 * stime and etime arrive as longs, and nothing here checks that endTime is not before
	 * startTime.
	 */
	@SerializedName("stime")
	private long startTime;
	
	@SerializedName("etime")
	private long endTime;
	
	private int spm;
	
	private int rpm;
	
	private int level;

	private int incline;

	private int pace;

	private int paceFrequency;

	/**
	 * Object.clone copies each field one by one. Every field is a primitive or an immutable
	 * String, so the copy shares no mutable state with the original. CloneNotSupportedException is
	 * not thrown, because the class implements Cloneable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getSpm() {
		return spm;
	}

	public void setSpm(int spm) {
		this.spm = spm;
	}

	public int getSportTime() {
		return sportTime;
	}

	public void setSportTime(int sportTime) {
		this.sportTime = sportTime;
	}

	public int getRpm() {
		return rpm;
	}

	public void setRpm(int rpm) {
		this.rpm = rpm;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getHrc() {
		return hrc;
	}

	public void setHrc(int hrc) {
		this.hrc = hrc;
	}

	public int getWatt() {
		return watt;
	}

	public void setWatt(int watt) {
		this.watt = watt;
	}

	public int getStrokes() {
		return strokes;
	}

	public void setStrokes(int strokes) {
		this.strokes = strokes;
	}

	public int getBmp() {
		return bmp;
	}

	public void setBmp(int bmp) {
		this.bmp = bmp;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getCalory() {
		return calory;
	}

	public void setCalory(int calory) {
		this.calory = calory;
	}

	public int getTimeMinute() {
		return timeMinute;
	}

	public void setTimeMinute(int timeMinute) {
		this.timeMinute = timeMinute;
	}

	public int getTimeSecond() {
		return timeSecond;
	}

	public void setTimeSecond(int timeSecond) {
		this.timeSecond = timeSecond;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getEtype() {
		return etype;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getIncline() {
		return incline;
	}

	public void setIncline(int incline) {
		this.incline = incline;
	}

	public int getPace() {
		return pace;
	}

	public void setPace(int pace) {
		this.pace = pace;
	}

	public int getPaceFrequency() {
		return paceFrequency;
	}

	public void setPaceFrequency(int paceFrequency) {
		this.paceFrequency = paceFrequency;
	}
	/**
	 * Lists every instance field, with the string values quoted; a new field appears here only if
	 * it is added by hand.
	 */
	@Override
	public String toString() {
		return "SportData{" +
				"id='" + id + '\'' +
				", userId='" + userId + '\'' +
				", calory=" + calory +
				", bmp=" + bmp +
				", timeMinute=" + timeMinute +
				", timeSecond=" + timeSecond +
				", distance=" + distance +
				", speed=" + speed +
				", watt=" + watt +
				", hrc=" + hrc +
				", etype=" + etype +
				", strokes=" + strokes +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", sportTime=" + sportTime +
				", spm=" + spm +
				", rpm=" + rpm +
				", level=" + level +
				", incline=" + incline +
				", pace=" + pace +
				", paceFrequency=" + paceFrequency +
				'}';
	}
}
