/*
 * Holds one named integer statistic with optional extra text and two display flags, bold and
 * space-before.
 */
package com.norriria.cto.model;

public class statsData {
	String name;
	int value;
	String extraData ="";
	boolean bold = false;
	boolean spaceBefore = false;
	/**
	 * This constructor leaves extraData as the empty string and both flags false.
	 */
	public statsData(String name,int value){
		this.name = name;
		this.value = value;
	}
	
	public statsData(String name,int value, boolean bold){
		this.name = name;
		this.value = value;
		this.bold = bold;
	}
	
	public statsData(String name,int value, String extraData, boolean bold, boolean spaceBefore){
		this.name = name;
		this.value = value;
		this.bold = bold;
		this.spaceBefore = spaceBefore;
		this.extraData = extraData;
	}
	
	public String getName(){
		// When bold is set, the name comes back wrapped in HTML b tags, for example "<b>Total</b>"
		// for "Total".
		if(bold) 
			return "<b>"+name+"</b>";
		else 
			return name;
	}

	public int getValue(){
		return value;
	}
	
	public boolean isSpaceBefore() {
		return spaceBefore;
	}

	public  String getExtraData() {
		return extraData;
	}
	public void setExtraData(String extraData) {
		
	}
}
