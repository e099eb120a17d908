package com.nokia.em.bts.rp.master.message;

/**
 * Extra information block of a parsed reply.
 */
public class ExtraInfo {

	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
