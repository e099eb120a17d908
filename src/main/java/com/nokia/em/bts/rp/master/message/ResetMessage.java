package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Reply element that carries nothing read beyond its type.
 */
public class ResetMessage extends BaseMessage2 {

	public ResetMessage(int type, Node node) {
		super(type);
	}
}
