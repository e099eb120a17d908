/*
 * Holds one message item read from an XML node: a flag for whether a value was found, the value
 * text itself, and an integer code chosen by matching that text against a fixed table of strings
 * built once when the class loads. The static block fills nine single labels and the sixteen-entry
 * labels array; the constructors and the description then read entries from the array by index.
 * The XML constructor walks the node's direct children, takes the text of the child whose name
 * equals labels[4], maps it to a code, and rejects any other non-text child. The description is
 * set only after that walk finishes without an exception.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementMessage extends BaseMessage2 {

	// --- DEFINITIONS --------------------------------------------------------

	private final static String labelO, labelI, labelM, labelJ, labelL, labelP, labelK, labelQ, labelN;
	/**
	 * Sixteen strings indexed by position; the constructors rely on fixed slots (0 and 11 for
	 * default values, 4 for the child element name, 14 for the error message, and others for code
	 * matching), so reordering the fill blocks below changes behaviour.
	 */
	private final static String[] labels;
	static {
		// strings are stored XOR-encoded with a 5-byte key
		String[] array = new String[16];
		// The field points at the array before it is filled, so each block below writes into the
		// shared array through idx.
		labels = array;
		// Advanced by one per block; the sixteen blocks after the nine single labels fill slots 0
		// to 15 in order.
		int idx = 0;
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			// Each character is XORed with one of five key bytes picked by its position modulo 5;
			// for example position 7 gives 7 % 5 = 2 and so uses 0x32. The same loop repeats in
			// every block below.
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelO = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelI = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelM = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelJ = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelL = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelP = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelK = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelQ = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		labelN = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		// The first array block writes slot 0, because idx starts at 0 and is incremented after
		// the store.
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
		{
		char[] obfuscated = "".toCharArray();
		for (int len = 0; len < obfuscated.length; len++) {
			obfuscated[len] = (char) (obfuscated[len] ^ (len % 5 == 0 ? 0x6A : len % 5 == 1 ? 0x63 : len % 5 == 2 ? 0x32 : len % 5 == 3 ? 0x21 : 0x1F));
		}
		array[idx++] = new String(obfuscated).intern();
		}
	}

	// --- ATTRIBUTES --------------------------------------------------------

	private boolean empty;
	/**
	 * Stays -1 unless the value matches one of the eight compared labels.
	 */
	private int code;
	/**
	 * Defaults differ by constructor: labels[0] without a node, and labels[11] with a node but no
	 * matching child.
	 */
	private String value;

	// --- OPERATIONS --------------------------------------------------------

	/**
	 * Constructor - item without xml entry, empty
	 * @param nodeType		= node type
	 */
	public ElementMessage(int nodeType) {
		// Delegates with empty set to true, so code is -1 and value is labels[0].
		this(nodeType, true);
	}

	/**
	 * Constructor - item without xml entry
	 * @param nodeType		= node type
	 * @param empty			= whether the value is empty
	 */
	public ElementMessage(int nodeType, boolean empty) {
		super(nodeType);
		this.empty = empty;
		this.code = -1;
		// No XML is parsed here, so the empty argument is stored as given while code and value
		// keep their defaults.
		this.value = labels[0];
	}

	/**
	 * Constructor - item with xml entry
	 * @param nodeType		= node type
	 * @param node			= xml node
	 * @throws Exception	= general exception
	 */
	public ElementMessage(int nodeType, Node node) throws Exception {
		super(nodeType);
		// Starts as an empty item; these three defaults are what a node without a matching child
		// ends up with.
		this.empty = true;
		this.code = -1;
		this.value = labels[11];
		NodeList nodes = node.getChildNodes();
		// Only direct children are inspected, not deeper descendants.
		for (int idx = 0; idx < nodes.getLength(); idx++) {
		// A child counts only if its name equals labels[4] exactly and it has a first child. A
		// matching element with no children fails this test, reaches the else branch and throws,
		// since its node type is not TEXT_NODE.
		if (nodes.item(idx).getNodeName().compareTo(labels[4]) == 0 && nodes.item(idx).getFirstChild() != null) {
			this.empty = false;
			// Surrounding whitespace is trimmed before matching. If several children match, the
			// last one's text is kept.
			this.value = nodes.item(idx).getFirstChild().getNodeValue().trim();
			// The chain maps exact text to a code, for example text equal to labels[3] gives 27
			// and text equal to labels[6] gives 68. Text matching none of the eight leaves code
			// unchanged, which is -1 unless an earlier matching child already set it.
			if (this.value.compareTo(labels[3]) == 0) {
				this.code = 27;

			} else if (this.value.compareTo(labels[7]) == 0) {
				this.code = 28;

			} else if (this.value.compareTo(labels[13]) == 0) {
				this.code = 29;

			} else if (this.value.compareTo(labels[9]) == 0) {
				this.code = 30;

			} else if (this.value.compareTo(labels[12]) == 0) {
				this.code = 31;

			} else if (this.value.compareTo(labels[5]) == 0) {
				this.code = 37;

			} else if (this.value.compareTo(labels[1]) == 0) {
				this.code = 125;

			} else if (this.value.compareTo(labels[6]) == 0) {
				this.code = 68;

			}
		} else if (nodes.item(idx).getNodeType() != Node.TEXT_NODE) {
			// Whitespace text between elements is skipped. Any other child, such as a different
			// element or a comment node, aborts construction with labels[14] as the message.
			throw new InstantiationException(labels[14]);
		}
		}
		// Runs only when the loop finished without throwing. It joins the inherited name, source
		// and target, with labels[8], labels[2] and labels[10] between and after them.
		setDescription(getName() + labels[8] + getSource() + labels[2] + getTarget() + labels[10]);
	}

	/**
	 * Returns view of value - empty or not
	 * @return boolean			= empty
	 */
	public final boolean isEmpty() {
		// True when no child passed the name test in the XML constructor, or as passed in to the
		// constructor without a node.
		return this.empty;
	}

	/**
	 * Returns view of code - interpreted value
	 * @return int 				= code
	 */
	public final int getCode() {
		// -1 when nothing matched; otherwise one of 27, 28, 29, 30, 31, 37, 68 or 125.
		return this.code;
	}

	/**
	 * Returns view of value - xml representation
	 * @return String			= value
	 */
	public final String getValue() {
		// Either the trimmed child text or the default label for the constructor used.
		return this.value;
	}

}
