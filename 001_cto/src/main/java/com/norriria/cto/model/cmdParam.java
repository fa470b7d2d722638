package com.norriria.cto.model;

import java.io.Serializable;

/**
 * A command parameter: a name/value pair.
 */
public class cmdParam implements Serializable{
	/**
	 * Both fields are package-private and set only by the constructor; there are no getters.
	 */
	String name;
	String value;
	public cmdParam(String name, String value){
		this.name = name;
		this.value = value;
	}
}
