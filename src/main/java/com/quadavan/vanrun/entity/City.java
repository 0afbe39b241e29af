/*
 * Holds one city's code and name, which Gson fills from the JSON keys "Code" and "Name"; State
 * reads it as one City and as a list of cities.
 */
package com.quadavan.vanrun.entity;

import com.google.gson.annotations.SerializedName;

public class City {
	@SerializedName("Code")
	private String Code;

	@SerializedName("Name")
	private String Name;

	public void setCode(String Code) {
		this.Code = Code;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getCode() {
		return Code;
	}

	public String getName() {
		return Name;
	}
}
