package com.nokia.em.bts.rp.master.message;

/**
 * A message to or from the station: its type, its settings, and the paging and authorization state of the reply
 * that carried it.
 */
public class BaseMessage {

	/** number of synchronization tasks that began while the time synchronizer's toggle was set */
	public static int syncCounter;

	private final int type;
	private final Settings settings;
	private int count;
	private int offset;
	private boolean unauthorized;

	/**
	 * Constructor - message without settings
	 * @param type = message type
	 */
	public BaseMessage(int type) {
		this(type, null);
	}

	/**
	 * Constructor - message with settings
	 * @param type = message type
	 * @param settings = message settings
	 */
	public BaseMessage(int type, Settings settings) {
		this.type = type;
		this.settings = settings;
	}

	/**
	 * Returns a type as text
	 * @param type = type number
	 * @return String = type as text
	 */
	public static String typeToString(int type) {
		return String.valueOf(type);
	}

	/**
	 * Returns the message type name
	 * @return String = message type name
	 */
	public String getTypeName() {
		return typeToString(type);
	}

	/**
	 * Returns the text of the message as it is sent
	 * @return String = message text
	 */
	public String describe() {
		return getTypeName();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setUnauthorized(boolean unauthorized) {
		this.unauthorized = unauthorized;
	}
}
