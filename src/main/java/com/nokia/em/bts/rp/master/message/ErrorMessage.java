package com.nokia.em.bts.rp.master.message;

/**
 * Reply that reports an error of the station.
 */
public class ErrorMessage extends BaseMessage2 {

	public ErrorMessage(int type) {
		super(type);
	}
}
