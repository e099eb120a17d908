/*
 * Holds a configuration block's name, type, version and value as plain text, each set on its own
 * and null until set.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Configuration block of a parsed reply.
 */
public class ConfigInfo {

	private String name;
	private String type;
	private String version;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
