/*
 * Gathers province, city and area names into three independent lists that start empty; any pairing
 * between them is up to the caller, and getters return the live lists.
 */
package com.fenritec.ylxjshop.mvp.entity;

import java.util.ArrayList;
import java.util.List;

public class CitysData {

	private List<String> arealist = new ArrayList<>();

	private List<String> citylist = new ArrayList<>();

	private List<String> provinceList = new ArrayList<>();

	/**
	 * Appends in call order with no de-duplication, e.g. adding "A" twice gives two entries; a
	 * null list is rebuilt first.
	 */
	public void addArea(String str){
		if(arealist == null){
			arealist = new ArrayList<>();
		}
		arealist.add(str);
	}

	public void addCity(String str){
		if(citylist == null){
			citylist = new ArrayList<>();
		}
		citylist.add(str);
	}

	public void addProvince(String str){
		if(provinceList == null){
			provinceList = new ArrayList<>();
		}
		provinceList.add(str);
	}

	public List<String> getArealist() {
		return arealist;
	}

	public List<String> getCitylist() {
		return citylist;
	}

	public List<String> getProvinceList() {
		return provinceList;
	}
}
