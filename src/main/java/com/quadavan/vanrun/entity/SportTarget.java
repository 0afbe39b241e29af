/*
 * Serializable holder of six int values, named distance, hrc, time, calories, watt and pace, that
 * are set and read through plain accessors with no Gson names and no checks.
 */
package com.quadavan.vanrun.entity;

import java.io.Serializable;

public class SportTarget implements Serializable{
	/**
	 * Fixed, so that a serialized object stays readable after compatible field changes.
	 */
	private static final long serialVersionUID = -760788321602935874L;
	/**
	 * All six values are ints that stay 0 until they are set.
	 */
	private int distance;
	
	private int hrc;
	
	private int time;
	
	private int calories;

	private int watt;

	private int pace;

	public int getPace() {
		return pace;
	}

	public void setPace(int pace) {
		this.pace = pace;
	}

	public int getWatt() {
		return watt;
	}

	public void setWatt(int watt) {
		this.watt = watt;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getHrc() {
		return hrc;
	}

	public void setHrc(int hrc) {
		this.hrc = hrc;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}
}
