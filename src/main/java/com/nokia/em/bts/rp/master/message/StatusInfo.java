/*
 * Holds a status block's flag, code, text and status; the flag is false and the texts null until
 * their setters run.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Status block of a parsed reply.
 */
public class StatusInfo {

	private boolean flag;
	private String code;
	private String text;
	private String status;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
