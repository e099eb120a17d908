/*
 * Parses a DOM node's children into a status code and a list of FileTransferEntry objects. The
 * text of a status child is compared with three tag names to set status to 36, 37 or 1, and entry
 * children are filled field by field from trimmed element text. Any other child that is not a text
 * node makes the constructor throw InstantiationException, so construction either reads every
 * child or fails. Callers read the results through getStatus and getEntries afterwards.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;

public class FileEntryListMessage extends BaseMessage2 {
	
	private List<FileTransferEntry> entries = new ArrayList<>();
	/**
	 * Stays -1 if there is no status child or its text matches none of the three recognised
	 * values.
	 */
	private int status = -1;
	
	private static final String[] tagNames;
	private static final String constantH;
	private static final String constantI;
	private static final String constantJ;
	private static final String constantK;
	private static final String constantL;
	private static final String constantM;
	private static final String constantN;
	private static final String constantO;
	private static final String constantP;
	
	static {
		constantO = decode("");
		constantK = decode("");
		constantL = decode("");
		constantJ = decode("");
		constantN = decode("");
		constantP = decode("");
		constantI = decode("");
		constantM = decode("");
		constantH = decode("");
		String[] names = new String[10];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		names[8] = decode("");
		names[9] = decode("");
		tagNames = names;
	}
	
	public FileEntryListMessage(int messageType, Node node) throws Exception {
		super(messageType);
		int mode = flag;
		NodeList children = node.getChildNodes();
		int index = 0;
		// With mode 0, index is checked against the length before each visit and advanced after
		// it; an empty child list returns at once with status -1 and no entries.
		boolean checkBound = mode == 0;

		while(true) {
			if(checkBound) {
				if(index >= children.getLength()) {
					return;
				}
				checkBound = false;
				continue;
			}

			next: {
				statusCheck: {
					if(children.item(index).getNodeName().compareTo(tagNames[5]) != 0) {
						break statusCheck;
					}
					// A status element with no child falls out of the status block; since it is
					// neither an entry element nor text, it reaches the throw below.
					if(children.item(index).getFirstChild() != null) {
						String value = children.item(index).getFirstChild().getNodeValue().trim();
						// Text equal to tagNames[2] gives 36, to tagNames[9] gives 37, and to
						// tagNames[4] gives 1. Unmatched text leaves status unchanged, and a later
						// status element overwrites an earlier one.
						if(value.compareTo(tagNames[2]) == 0) {
							this.status = 36;
							if(mode == 0) {
								break next;
							}
						}

						if(value.compareTo(tagNames[9]) == 0) {
							this.status = 37;
							if(mode == 0) {
								break next;
							}
						}

						if(value.compareTo(tagNames[4]) == 0) {
							this.status = 1;
							if(mode != 0) {
								break statusCheck;
							}
						}
						// With mode 0, every status element that has content ends here and skips
						// the node-type check.
						break next;
					}
				}

				if(children.item(index).getNodeName().compareTo(tagNames[6]) == 0) {
					FileTransferEntry entry = new FileTransferEntry();
					NodeList fields = children.item(index).getChildNodes();
					int fieldIndex = 0;
					boolean checkFieldBound = mode == 0;

					while(true) {
						if(checkFieldBound) {
							if(fieldIndex >= fields.getLength()) {
								// After the entry is stored, break next skips the node-type check,
								// so entry elements never trigger the exception.
								this.entries.add(entry);
								if(mode != 0) {
									break;
								}
								break next;
							}
							checkFieldBound = false;
						} else {
							Node field = fields.item(fieldIndex);
							fieldDone: {
								// Fields without content are skipped, so the getFirstChild calls
								// below are not null for the fields that are read.
								if(!field.hasChildNodes() && mode == 0) {
									break fieldDone;
								}

								if(field.getNodeName().compareTo(tagNames[3]) == 0) {
									entry.setName(field.getFirstChild().getNodeValue().trim());
									if(mode == 0) {
										break fieldDone;
									}
								}

								if(field.getNodeName().compareTo(tagNames[8]) == 0) {
									entry.setDate(field.getFirstChild().getNodeValue().trim());
									if(mode == 0) {
										break fieldDone;
									}
								}

								if(field.getNodeName().compareTo(tagNames[0]) == 0) {
									entry.setSize(field.getFirstChild().getNodeValue().trim());
									if(mode == 0) {
										break fieldDone;
									}
								}

								if(field.getNodeName().compareTo(tagNames[7]) == 0) {
									entry.setPath(field.getFirstChild().getNodeValue().trim().toCharArray());
								}
							}

							++fieldIndex;
							checkFieldBound = true;
						}
					}
				}

				// only text nodes may appear besides the known elements
				if(children.item(index).getNodeType() != Node.TEXT_NODE) {
					// Whitespace text between elements passes this check. Comments or unknown
					// elements abort the whole parse with tagNames[1] as the message.
					throw new InstantiationException(tagNames[1]);
				}
			}

			++index;
			checkBound = true;
		}
	}
	
	public final int getStatus() {
		return this.status;
	}
	
	public final List<FileTransferEntry> getEntries() {
		// Returns the internal list itself rather than a copy, so changes made by a caller show up
		// in this message.
		return this.entries;
	}

	// strings are stored XOR-encoded with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// Positions 0 to 4 use the keys 51, 93, 83, 39 and 9 in turn; position 7, for example,
			// uses 83.
			switch(i % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
