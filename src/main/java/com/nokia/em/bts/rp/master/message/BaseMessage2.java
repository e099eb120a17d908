package com.nokia.em.bts.rp.master.message;

/**
 * A message read from an element of a reply: its name, source, target and description.
 */
public class BaseMessage2 extends BaseMessage {

	/** parse mode of the file entry messages; in mode 0 their loops walk every child */
	protected int flag;
	protected String source;
	protected String target;
	private String description;

	/**
	 * Constructor
	 * @param type = message type
	 */
	public BaseMessage2(int type) {
		super(type);
	}

	public String getName() {
		return getTypeName();
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
