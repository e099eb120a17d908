/*
 * Builds a list of FileTransferEntry objects from the children of a DOM node. Each child whose
 * name matches the first tag name becomes one entry, filled from the trimmed text of its own child
 * elements by comparing their names with the other tag names. The static initializer produces the
 * tag names once through decode before any constructor runs, and getEntryArray hands the collected
 * entries out as an array.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;

public class FileEntryArrayMessage extends BaseMessage2 {
	
	/**
	 * Filled only by the constructor; the initial capacity is one.
	 */
	private List<FileTransferEntry> entries = new ArrayList<>(1);
	
	/**
	 * Index 0 names the entry element; indexes 1 to 4 name its date, name, path and size fields,
	 * as the constructor's setter calls show.
	 */
	private static final String[] tagNames;
	private static final String constantG;
	private static final String constantH;
	private static final String constantI;
	private static final String constantJ;
	private static final String constantK;
	
	static {
		constantG = decode("");
		constantK = decode("");
		constantI = decode("");
		constantJ = decode("");
		constantH = decode("");
		String[] names = new String[5];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		tagNames = names;
	}
	
	public FileEntryArrayMessage(int messageType, Node node) throws Exception {
		super(messageType);
		// mode is copied from the inherited flag; the loops below walk the node lists only when it
		// is 0.
		int mode = flag;
		NodeList children = node.getChildNodes();
		int index = 0;
		// With mode 0, each pass first checks index against the list length, visits the child,
		// then advances index and sets checkBound again, so every child is seen once; an empty
		// child list returns at once with no entries.
		boolean checkBound = mode == 0;

		while(true) {
			if(checkBound) {
				if(index >= children.getLength()) {
					return;
				}
				checkBound = false;
				continue;
			}

			if(children.item(index).getNodeName().compareTo(tagNames[0]) == 0) {
				FileTransferEntry entry = new FileTransferEntry();
				NodeList fields = children.item(index).getChildNodes();
				int fieldIndex = 0;
				boolean checkFieldBound = mode == 0;

				while(true) {
					if(checkFieldBound) {
						if(fieldIndex >= fields.getLength()) {
							// The entry is added even when none of its fields matched, so an entry
							// element with no known fields still yields an entry holding whatever
							// defaults FileTransferEntry sets.
							this.entries.add(entry);
							break;
						}
						checkFieldBound = false;
					} else {
						Node field = fields.item(fieldIndex);
						fieldDone: {
							// Fields with no children, such as empty elements or whitespace text,
							// are skipped, so getFirstChild below is not null for the fields that
							// are read.
							if(!field.hasChildNodes() && mode == 0) {
								break fieldDone;
							}

							if(field.getNodeName().compareTo(tagNames[2]) == 0) {
								entry.setName(field.getFirstChild().getNodeValue().trim());
								if(mode == 0) {
									break fieldDone;
								}
							}

							if(field.getNodeName().compareTo(tagNames[1]) == 0) {
								entry.setDate(field.getFirstChild().getNodeValue().trim());
								if(mode == 0) {
									break fieldDone;
								}
							}

							if(field.getNodeName().compareTo(tagNames[4]) == 0) {
								entry.setSize(field.getFirstChild().getNodeValue().trim());
								if(mode == 0) {
									break fieldDone;
								}
							}

							if(field.getNodeName().compareTo(tagNames[3]) == 0) {
								// Unlike the other fields, the path is handed over as a char
								// array.
								entry.setPath(field.getFirstChild().getNodeValue().trim().toCharArray());
							}
						}

						++fieldIndex;
						checkFieldBound = true;
					}
				}
			}

			++index;
			checkBound = true;
		}
	}
	
	public final FileTransferEntry[] getEntryArray() {
		// Each call returns a new array; an empty list gives a zero-length array.
		return this.entries.toArray(new FileTransferEntry[0]);
	}

	// strings are stored XOR-encoded with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats by position modulo 5: characters 0, 5 and 10 use 87, characters 1
			// and 6 use 19, and so on. XOR with the same key twice restores the input, and intern
			// returns the shared string instance.
			switch(i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
