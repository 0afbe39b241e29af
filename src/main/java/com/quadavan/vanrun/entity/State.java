/*
 * Gson model of a state or province with its code and name, one City and a Citys list, nested
 * inside CountryRegion.
 */
package com.quadavan.vanrun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class State {
	@SerializedName("Code")
	private String Code;
	@SerializedName("Name")
	private String Name;
	/**
	 * City and Citys are read from separate JSON keys and do not depend on each other; either
	 * stays null if its key is missing.
	 */
	@SerializedName("City")
	private City City;
	@SerializedName("Citys")
	private List<City> Citys;
	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public City getCity() {
		return City;
	}

	public void setCity(City city) {
		this.City = city;
	}

	public void setCitys(List<City> Citys) {
		this.Citys = Citys;
	}

	public List<City> getCitys() {
		return Citys;
	}

}
