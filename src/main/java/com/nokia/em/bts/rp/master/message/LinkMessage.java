package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Reply element that carries nothing read beyond its type.
 */
public class LinkMessage extends BaseMessage2 {

	public LinkMessage(int type, Node node) {
		super(type);
	}
}
