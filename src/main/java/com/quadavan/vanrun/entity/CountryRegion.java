/*
 * Gson model of a country or region with its code, name, one State and a States list, nested under
 * LocationInfo's CountryRegion list.
 */
package com.quadavan.vanrun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryRegion {
	/**
	 * The single State and the States list come from separate keys, and either stays null when its
	 * key is absent.
	 */
	@SerializedName("State")
	private State State;

	@SerializedName("Code")
	private String Code;

	@SerializedName("States")
	private List<State> States;

	@SerializedName("Name")
	private String Name;

	public List<State> getStates() {
		return States;
	}

	public void setStates(List<State> States) {
		this.States = States;
	}

	public void setState(State State) {
		this.State = State;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public State getState() {
		return State;
	}

	public String getCode() {
		return Code;
	}

	public String getName() {
		return Name;
	}
}
