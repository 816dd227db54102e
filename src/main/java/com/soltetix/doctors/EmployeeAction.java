package com.soltetix.doctors;

/**
 * One row of the doctor detail list: a label, its data and the kind of intent a tap starts.
 */
public class EmployeeAction {

	/**
	 * All three fields are set only by the constructor; the class has no setters.
	 */
	private String label;
	private String data;
	private int type;

	public EmployeeAction(String label, String data, int type) {
		this.label = label;
		this.data = data;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public String getData() {
		return data;
	}

	public int getType() {
		return type;
	}
}
