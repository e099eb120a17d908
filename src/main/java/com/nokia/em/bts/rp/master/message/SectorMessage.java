/*
 * Builds an alarm message from one DOM element by reading its direct child elements in the
 * constructor, where every field is set once. Small helpers find the first child with a given
 * name, trim its text, and turn it into an int or into a map of child names to texts. The details
 * map is routed into an AlarmDetails by key. After reading, the whole element is also kept as XML
 * text without a declaration.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

import com.nokia.em.bts.rp.master.alarm.AlarmChild;
import com.nokia.em.bts.rp.master.alarm.AlarmDetails;

/**
 * Alarm message: one alarm read from the child elements of its node, each named after its getter (probableCause,
 * sourceId, ..., details, attributes, extraAttributes, children). A missing number reads as -1, a missing text as
 * null.
 */
public class SectorMessage extends BaseMessage2 {

	private final int probableCause;
	private final int sourceId;
	private final int alarmType;
	private final int alarmLevel;
	private final int causeCode;
	private final String alarmName;
	/**
	 * Initialized before the constructor body runs, so readDetail can already fill it.
	 */
	private final AlarmDetails details = new AlarmDetails();
	private final Map<String, String> attributes;
	private final Map<String, String> extraAttributes;
	private final String note;
	private final int startTime;
	private final int ackTime;
	private final int updateTime;
	private final int repeatCount;
	private final int counter;
	private final int sequence;
	private final String alarmId;
	private final int priority;
	private final String location;
	private final int flags;
	private final List<AlarmChild> children = new ArrayList<AlarmChild>();
	private final int version;
	private final String xmlSource;

	/**
	 * Constructor - alarm with xml entry
	 * @param type = message type
	 * @param node = alarm element
	 */
	public SectorMessage(int type, Node node) {
		super(type);
		// The node must be an Element; any other node type throws ClassCastException here.
		Element alarm = (Element) node;
		probableCause = number(alarm, "probableCause");
		sourceId = number(alarm, "sourceId");
		alarmType = number(alarm, "alarmType");
		alarmLevel = number(alarm, "alarmLevel");
		causeCode = number(alarm, "causeCode");
		alarmName = text(alarm, "alarmName");
		// The description goes to BaseMessage2, which keeps it in its own field.
		setDescription(text(alarm, "description"));
		note = text(alarm, "note");
		startTime = number(alarm, "startTime");
		ackTime = number(alarm, "ackTime");
		updateTime = number(alarm, "updateTime");
		repeatCount = number(alarm, "repeatCount");
		counter = number(alarm, "counter");
		sequence = number(alarm, "sequence");
		alarmId = text(alarm, "alarmId");
		priority = number(alarm, "priority");
		location = text(alarm, "location");
		flags = number(alarm, "flags");
		version = number(alarm, "version");
		attributes = readMap(child(alarm, "attributes"));
		extraAttributes = readMap(child(alarm, "extraAttributes"));
		// Each key of the details element is routed by readDetail, and keys it does not know are
		// dropped.
		readMap(child(alarm, "details")).forEach(this::readDetail);
		Element childrenNode = child(alarm, "children");
		// Only element children count, so whitespace text between child tags is skipped; a missing
		// children element leaves the list empty.
		for (Node entry = childrenNode == null ? null : childrenNode.getFirstChild(); entry != null; entry = entry.getNextSibling()) {
			if (entry.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) entry;
				children.add(new AlarmChild(number(element, "fieldA"), number(element, "fieldB"), number(element, "fieldC")));
			}
		}
		LSSerializer serializer = ((DOMImplementationLS) alarm.getOwnerDocument().getImplementation()).createLSSerializer();
		// Turns off the leading XML declaration, so the text starts at the alarm tag.
		serializer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE);
		xmlSource = serializer.writeToString(alarm);
	}

	private void readDetail(String name, String value) {
		switch (name) {
		case "unit":
			details.setUnit(value);
			break;
		case "host":
			details.setHost(value);
			break;
		case "site":
			details.setSite(value);
			break;
		case "domain":
			details.setDomain(value);
			break;
		case "region":
			details.setRegion(value);
			break;
		case "zone":
			details.setZone(value);
			break;
		case "owner":
			details.setOwner(value);
			break;
		case "kind":
			details.setKind(value);
			break;
		case "label":
			details.setLabel(value);
			break;
		case "tag":
			details.setTag(value);
			break;
		default:
			break;
		}
	}

	/**
	 * Searches direct children only, not deeper descendants, and returns the first match, so of
	 * two elements with the same name the later one is ignored; returns null when none matches.
	 */
	private static Element child(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element element = child(parent, name);
		// An element that is present but empty yields an empty string, not null.
		return element == null ? null : element.getTextContent().trim();
	}

	private static int number(Element parent, String name) {
		String text = text(parent, name);
		// Missing and empty both give -1, so an element holding -1 reads the same. For example, "
		// 42 " trims to 42, while "x" throws NumberFormatException.
		return text == null || text.isEmpty() ? -1 : Integer.parseInt(text);
	}

	private static Map<String, String> readMap(Element parent) {
		Map<String, String> map = new HashMap<String, String>();
		// A null parent gives an empty map. For repeated names the later text overwrites the
		// earlier, and nested elements contribute their text flattened by getTextContent.
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				map.put(node.getNodeName(), node.getTextContent().trim());
			}
		}
		return map;
	}

	public int getProbableCause() {
		return probableCause;
	}

	public int getSourceId() {
		return sourceId;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public int getAlarmLevel() {
		return alarmLevel;
	}

	public int getCauseCode() {
		return causeCode;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public AlarmDetails getDetails() {
		return details;
	}

	/**
	 * The maps are the HashMaps built by readMap, handed out as they are.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	public Map<String, String> getExtraAttributes() {
		return extraAttributes;
	}

	public String getNote() {
		return note;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getAckTime() {
		return ackTime;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getCounter() {
		return counter;
	}

	public int getSequence() {
		return sequence;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public int getPriority() {
		return priority;
	}

	public String getLocation() {
		return location;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Returns the list itself, so changes made by a caller change this message.
	 */
	public List<AlarmChild> getChildren() {
		return children;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Returns the alarm element as XML text
	 * @return String = XML of the alarm
	 */
	public String getXmlSource() {
		return xmlSource;
	}
}
