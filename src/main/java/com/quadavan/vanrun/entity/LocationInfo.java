/*
 * Root Gson model of the location JSON, shown in the sample above the field. The Location key
 * holds a wrapper whose CountryRegion key is a list of CountryRegion, and each of these nests
 * States and then Citys.
 */
package com.quadavan.vanrun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationInfo {

	/**
	 * Location : {"CountryRegion":[{"Code":"US","Name":"美国","State":{"Code":"","Name":"","City":{"Code":"","Name":""}},"States":[{"Code":"AL","Name":"阿拉巴马","City":{"Code":"","Name":""},"Citys":[{"Code":"","Name":""},{"Code":"","Name":""},{"Code":"","Name":""},{"Code":"","Name":""},{"Code":"","Name":""},{"Code":"","Name":""},{"Code":"","Name":""},{"Code":"","Name":""}]}]}]}
	 */

	@SerializedName("Location")
	private LocationEntity Location;

	public void setLocation(LocationEntity Location) {
		this.Location = Location;
	}

	public LocationEntity getLocation() {
		return Location;
	}

	/**
	 * This is a non-static inner class, so an instance built in code needs an enclosing
	 * LocationInfo, as in info.new LocationEntity().
	 */
	public class LocationEntity {
		@SerializedName("CountryRegion")
		private List<CountryRegion> CountryRegion;

		public void setCountryRegion(List<CountryRegion> CountryRegion) {
			this.CountryRegion = CountryRegion;
		}

		public List<CountryRegion> getCountryRegion() {
			return CountryRegion;
		}
	}
}
