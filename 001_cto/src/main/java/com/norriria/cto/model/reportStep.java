/*
 * Serializable named step with start and end times, holding the commands run within it in the
 * order they were added. executionData orders these steps by their start time.
 */
package com.norriria.cto.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class reportStep implements Serializable{
	String name;
	List<command> commands;
	long startTime;
	long endTime;
	public reportStep(String name , long startTime , long endTime){
		this.name = name;
		this.commands = new LinkedList<command>();
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	public void addCommand(command c){
		this.commands.add(c);
	}
	
	public List<command> getCommands(){
		return this.commands;
	}
	
	public command getCommandById(int i){
		// Looks up by list position, so i must be from 0 to size-1 or the list throws; on a
		// LinkedList the lookup walks the list.
		return commands.get(i);
	}

	public String getName() {
		return name;
	}
	
	public long getStartTime(){
		return this.startTime;
	}
	
	public long getEndTime(){
		return this.endTime;
	}
	
}
