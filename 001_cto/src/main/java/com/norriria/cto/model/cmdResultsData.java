/*
 * Holds one serializable pair of type and value, recorded as result data of a command.
 */
package com.norriria.cto.model;

import java.io.Serializable;

public class cmdResultsData implements Serializable{
	String type;
	String value;
	public cmdResultsData(String type, String value){
		this.type = type;
		this.value = value;
	}
}
