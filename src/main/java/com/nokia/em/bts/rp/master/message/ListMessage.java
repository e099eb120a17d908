package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListMessage extends BaseMessage2 {

	// --- DEFINITIONS --------------------------------------------------------

	private final static String label;
	private final static String[] labels;
	static {
		// strings are stored XOR-encoded with a 5-byte key
		String[] array = new String[3];
		labels = array;
		int idx = 0;
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x2D : len % 5 == 1 ? 0x7F : len % 5 == 2 ? 0x58 : len % 5 == 3 ? 0x77 : 0x48));
		}
		label = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x2D : len % 5 == 1 ? 0x7F : len % 5 == 2 ? 0x58 : len % 5 == 3 ? 0x77 : 0x48));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x2D : len % 5 == 1 ? 0x7F : len % 5 == 2 ? 0x58 : len % 5 == 3 ? 0x77 : 0x48));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x2D : len % 5 == 1 ? 0x7F : len % 5 == 2 ? 0x58 : len % 5 == 3 ? 0x77 : 0x48));
		}
		array[idx++] = new String(obfuscated).intern();
		}
	}

	// --- ATTRIBUTES --------------------------------------------------------

	private int code;

	// --- OPERATIONS --------------------------------------------------------

	/**
	 * Constructor - with xml entry
	 * @param nodeType				= node type
	 * @param node					= xml node
	 * @throws InstantiationException	= if the entry has an unexpected value
	 */
	public ListMessage(int nodeType, Node node) throws InstantiationException {
		super(nodeType);
		NodeList nodes = node.getOwnerDocument().getElementsByTagName(labels[1]);
		if (nodes.getLength() == 0) {
			this.code = 34;
			return;
		}
		if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(labels[2]) == 0) {
			this.code = 37;
			return;
		}
		throw new InstantiationException(labels[0]);
	}

	/**
	 * Constructor - without xml entry
	 * @param nodeType				= node type
	 * @param code					= code
	 */
	public ListMessage(int nodeType, int code) {
		super(nodeType);
		this.code = code;
	}

	/**
	 * Returns view of code - interpreted value
	 * @return int 					= code
	 */
	public int getCode() {
		return this.code;
	}

}
