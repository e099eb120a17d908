package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BaseMessage {

	private final static String decoded;
	static {
		// string is stored XOR-encoded with a 5-byte key
		char[] obfuscated = "".toCharArray();
		for (int idx = 0; idx < obfuscated.length; idx++) {
			obfuscated[idx] = (char) (obfuscated[idx] ^ (idx % 5 == 0 ? 0x3E : idx % 5 == 1 ? 0x4A : idx % 5 == 2 ? 0x77 : idx % 5 == 3 ? 0x06 : 0x7F));
		}
		decoded = new String(obfuscated).intern();
	}

	/**
	 * Constructor - message without settings
	 * @param nodeType = node type
	 */
	public DefaultMessage(int nodeType) {
		super(nodeType);
	}

	/**
	 * Constructor - message with settings
	 * @param nodeType = node type
	 * @param settings = message settings
	 */
	public DefaultMessage(int nodeType, Settings settings) {
		super(nodeType, settings);
	}

	/**
	 * Returns the message type name
	 * @return String = message type name
	 */
	@Override
	public String getTypeName() {
		return decoded;
	}

}
