/*
 * Holds one file transfer message, built either in code from a single entry, a type and an
 * optional offset or length, or parsed from a DOM message node whose child elements fill the entry
 * list, status code, text, flag, count and index. Each field keeps a default of -1, "" or true
 * until a constructor or parsed element sets it. describe() joins the first entry's details and
 * the type with fragments from the tags table. It adds offset and length segments only when those
 * fields differ from -1.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;
import com.nokia.em.poseidon.util.StringUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransferMessage extends BaseMessage {
	static final String constant0;
	static final String constant1;
	static final String constant2;
	static final String constant3;
	static final String constant4;
	static final String constant5;
	static final String constant6;
	static final String constant7;
	static final String constant8;
	static final String constant9;
	static final String constant10;
	static final String constant11;
	static final String constant12;
	static final String constant13;
	static final String constant14;
	static final String constant15;
	/**
	 * Element names and text fragments, used by position: parsing reads slots 0-11 and 24-27, and
	 * describe() reads 12-23.
	 */
	private static final String[] tags;
	static {
		constant14 = decode("");
		constant15 = decode("");
		constant7 = decode("");
		constant10 = decode("");
		constant11 = decode("");
		constant9 = decode("");
		constant5 = decode("");
		constant2 = decode("");
		constant4 = decode("");
		constant6 = decode("");
		constant0 = decode("");
		constant8 = decode("");
		constant1 = decode("");
		constant12 = decode("");
		constant3 = decode("");
		constant13 = decode("");
		tags = new String[] {
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	private int type;
	/**
	 * -1 means no offset, and describe() then leaves out the offset segment.
	 */
	private long offset;
	/**
	 * Stays true unless a parsed element says otherwise; Boolean.valueOf yields false for any text
	 * other than "true" in any case.
	 */
	private boolean flag = true;
	private int length = -1;
	/**
	 * Index and count stay -1 when their element is absent or its text is not numeric.
	 */
	private int index = -1;
	private int count = -1;
	private String text = "";
	private List<FileTransferEntry> entries = new ArrayList<FileTransferEntry>();
	/**
	 * Stays -1 when no status element is present or toCode recognises none of its text.
	 */
	private int code = -1;

	/**
	 * XORs every character with a rotating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		while (position < chars.length) {
			chars[position] = (char) (chars[position] ^ keyAt(position));
			position++;
		}
		// Interning returns the pooled instance, so equal decoded strings are the same object.
		return new String(chars).intern();
	}

	/**
	 * Position modulo 5 picks the key value, so the key repeats every five characters; for
	 * example, positions 2 and 7 use the same value.
	 */
	private static int keyAt(int position) {
		switch (position % 5) {
		case 0:
			return 93;
		case 1:
			return 94;
		case 2:
			return 55;
		case 3:
			return 41;
		default:
			return 68;
		}
	}

	public TransferMessage(int id, FileTransferEntry entry, int type, long offset) {
		super(id);
		// The single entry becomes element 0, which describe() depends on.
		entries.add(entry);
		this.type = type;
		this.offset = offset;
	}
	
	public TransferMessage(int id, FileTransferEntry entry, int type, long offset,
			Settings settings) {
		super(id, settings);
		entries.add(entry);
		this.type = type;
		this.offset = offset;
	}
	
	public TransferMessage(int id, FileTransferEntry entry, int type,
			Settings settings) {
		// Delegates with offset -1L, meaning no offset.
		this(id, entry, type, -1L, settings);
	}
	
	public TransferMessage(int id, FileTransferEntry entry, int type) {
		this(id, entry, type, -1L);
	}
	
	/**
	 * An int fourth argument selects this overload over the long-offset one, so callers wanting an
	 * offset must pass a long.
	 */
	public TransferMessage(int id, FileTransferEntry entry, int type, int length) {
		this(id, entry, type, -1L);
		this.length = length;
	}
	
	/**
	 * Entries start empty here and grow by one per matching entry element; if none is present,
	 * describe() has no element 0 and throws.
	 */
	public TransferMessage(int id, Node messageNode) throws Exception {
		super(id);
		NodeList children = messageNode.getChildNodes();
		for (int index1 = 0; index1 < children.getLength(); index1++) {
			Node transNode = children.item(index1);
			// an entry element carries the fields of one file transfer entry
			if (transNode.getNodeName().equalsIgnoreCase(tags[3])) {
				FileTransferEntry entry = new FileTransferEntry();
				NodeList fields = transNode.getChildNodes();
				for (int x = 0; x < fields.getLength(); x++) {
					Node node = fields.item(x);
					if (node.hasChildNodes() && node.getFirstChild().getNodeValue() != null) {
						applyField(entry, node);
					}
				}
				entries.add(entry);
				continue;
			}
			// Skips elements with no children or whose first child has a null value, such as an
			// element child instead of text.
			if (!transNode.hasChildNodes()) {
				continue;
			}
			if (transNode.getFirstChild().getNodeValue() == null) {
				continue;
			}
			if (tags[1].equalsIgnoreCase(transNode.getNodeName())) {
				code = toCode(transNode.getFirstChild()
						.getNodeValue().trim());
				continue;
			}
			// Unlike the other names, this one is matched case-sensitively.
			if (tags[2].equals(transNode.getNodeName())) {
				text = transNode.getFirstChild().getNodeValue().trim();
				continue;
			}
			if (tags[4].equalsIgnoreCase(transNode.getNodeName())) {
				flag = Boolean.valueOf(transNode.getFirstChild()
						.getNodeValue().trim());
				continue;
			}
			if (tags[5].equalsIgnoreCase(transNode.getNodeName())) {
				String value = transNode.getFirstChild().getNodeValue().trim();
				count = StringUtil.isNumeric(value) ? Integer.valueOf(value).intValue() : -1;
				continue;
			}
			if (tags[0].equalsIgnoreCase(transNode.getNodeName())) {
				String value = transNode.getFirstChild().getNodeValue().trim();
				index = StringUtil.isNumeric(value) ? Integer.valueOf(value).intValue() : -1;
			}
		}
	}

	/**
	 * Tests tags 6-11 case-insensitively in a fixed order and the first match wins; for example,
	 * text equal to tags[9] gives 36, and unmatched text gives -1. A null status throws
	 * NullPointerException.
	 */
	static int toCode(String status) {
		int result = -1;
		if (status.equalsIgnoreCase(tags[9])) {
			result = 36;
		} else if (status.equalsIgnoreCase(tags[6])) {
			result = 37;
		} else if (status.equalsIgnoreCase(tags[7])) {
			result = 66;
		} else if (status.equalsIgnoreCase(tags[8])) {
			result = 88;
		} else if (status.equalsIgnoreCase(tags[10])) {
			result = 89;
		} else if (status.equalsIgnoreCase(tags[11])) {
			result = 27;
		}
		return result;
	}

	/**
	 * Returns the message's own list, so changes made by callers alter this message.
	 */
	public List<FileTransferEntry> getEntries() {
		return entries;
	}

	/**
	 * Chooses a setter by element name and ignores unknown names. The caller has already checked
	 * that the first child carries a non-null value.
	 */
	static void applyField(FileTransferEntry entry, Node node) {
		if (node.getNodeName().equalsIgnoreCase(tags[26])) {
			entry.setUser(node.getFirstChild().getNodeValue().trim());
		} else if (node.getNodeName().equalsIgnoreCase(tags[27])) {
			entry.setHost(node.getFirstChild().getNodeValue().trim());
		} else if (node.getNodeName().equalsIgnoreCase(tags[25])) {
			entry.setPath(node.getFirstChild().getNodeValue().trim());
		} else if (node.getNodeName().equalsIgnoreCase(tags[24])) {
			// The password is passed on as a char array rather than a String.
			entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}

	public int getCode() {
		return code;
	}

	public boolean isFlag() {
		return flag;
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}

	public String getText() {
		return text;
	}

	@Override
	public String describe() {
		StringBuilder builder = new StringBuilder();
		FileTransferEntry entry = entries.get(0);
		builder.append(tags[16]);
		builder.append(entry.getPath());
		builder.append(tags[13]);
		builder.append(entry.getUser());
		builder.append(tags[19]);
		builder.append(entry.getHost());
		builder.append(tags[12]);
		builder.append(String.valueOf(entry.getPassword()));
		builder.append(tags[18]);
		builder.append(typeToString(type));
		builder.append(tags[17]);
		// Each optional segment is appended only when its field was set; for example, offset -1
		// with length 5 adds just the length segment.
		if (offset != -1L) {
			builder.append(tags[20]);
			builder.append(entry.getPath());
			builder.append(tags[14]);
			builder.append(offset);
			builder.append(tags[22]);
		}	
		if (length != -1) {
			builder.append(tags[23]);
			builder.append(length);
			builder.append(tags[21]);
		}
		builder.append(tags[15]);
		return builder.toString();
	}

	public int getType() {
		return type;
	}

	public long getOffset() {
		return offset;
	}
}
