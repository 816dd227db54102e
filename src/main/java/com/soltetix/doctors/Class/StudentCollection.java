package com.soltetix.doctors.Class;

import java.util.ArrayList;

/**
 * A simple holder of three strings. The static list is shared and starts as null.
 */
public class StudentCollection {
	public String name,roll,sub;

	// We declare an object that will be holding a collection of StudentCollection objects
	public static ArrayList<StudentCollection> studentCollectionArr = null;
 
	public StudentCollection(String name, String roll, String sub) {
		this.name = name;
		this.roll = roll;
		this.sub = sub;
	}
 
}
