/*
 * Holds one alarm's numeric codes, texts, attribute maps, timing counters and child entries, and
 * defines value equality over most of them. A record is built in one of three ways: with -1
 * placeholders, from explicit values, or from a SectorMessage. Only the message path stores the
 * message's XML text in xmlSource and reads the child elements of its extra-attribute element into
 * a separate string property map. putProperty and getProperty change and read that map, and toXml
 * writes it back into a fresh parse of the stored XML. equals and hashCode combine scalar fields,
 * strings, maps, children and three AlarmDetails fields, but leave out the property map and the
 * stored XML.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.SectorMessage;
import com.nokia.em.bts.rp.master.tool.XmlFileUtils;

/**
 * 
 * The AlarmRecord encapsulates all the data of an alarm
 * 
 * 
 */
public class AlarmRecord
{
   /**
    * Values for alarmType; nothing in this class checks that alarmType holds one of them.
    */
   public static final int TYPE_NEW = 1;
   public static final int TYPE_UPDATE = 2;
   public static final int TYPE_CLEAR = 3;

   public static final int LEVEL_CRITICAL = 7;
   public static final int LEVEL_MAJOR = 8;
   public static final int LEVEL_MINOR = 9;

   /**
    * The four-digit causes extend a three-digit group: 1011 to 1013 begin with 101 (CAUSE_UNIT),
    * and 1021 begins with 102 (CAUSE_LINK).
    */
   public static final int CAUSE_UNIT = 101;
   public static final int CAUSE_UNIT_RESET = 1011;
   public static final int CAUSE_UNIT_LOST = 1012;
   public static final int CAUSE_UNIT_FAIL = 1013;
   public static final int CAUSE_LINK = 102;
   public static final int CAUSE_LINK_DOWN = 1021;
   public static final int CAUSE_CELL = 111;
   public static final int CAUSE_CELL_DOWN = 112;
   public static final int CODE_CHANGE = 133;
   public static final int CODE_RESET = 134;
   public static final int CODE_FAULT = 135;
   public static final int CODE_RECOVER = 136;

   /**
    * The parameter numbers are not contiguous: 19 is followed by 22, so 20 and 21 have no
    * constant.
    */
   public static final int PARAM_FIRST = 16;
   public static final int PARAM_SECOND = 17;
   public static final int PARAM_THIRD = 18;
   public static final int PARAM_FOURTH = 19;
   public static final int PARAM_FIFTH = 22;
   public static final int PARAM_SIXTH = 23;
   public static final int PARAM_SEVENTH = 24;
   public static final int PARAM_EIGHTH = 25;
   public static final int PARAM_NINTH = 26;

   private static final String sentinelText = decode("");

   /**
    * Threshold for isDescriptionLong; the test is strictly greater, so a 19-character description
    * is not long and a 20-character one is.
    */
   private static final int minDescriptionLength = 19;

   private int sourceId;
   private int alarmType;
   private int alarmLevel;
   private int causeCode;
   private int probableCause;
   private String alarmName;
   private AlarmDetails details;
   private String description;
   /**
    * The constructor stores the caller's map itself, so the record and the caller share any later
    * put through putAttribute.
    */
   private Map<String, String> attributes;
   private Map<String, String> extraAttributes;
   private String note;
   private int startTime;
   private int ackTime;
   private int updateTime;
   private int repeatCount;
   private int counter;
   private int sequence;
   private String alarmId;
   private int priority;
   private String location;
   private int flags;
   /**
    * equals compares these entries one by one through their getFieldA, getFieldB and getFieldC
    * values, while hashCode uses the list's own hash.
    */
   private List<AlarmChild> children;
   private int version;

   /**
    * Multiplier for the polynomial hash in hashCode.
    */
   private static final int hashPrime = 29;

   /**
    * XML text taken from the message; toXml re-parses it on every call and does not write its
    * result back here.
    */
   private String xmlSource;

   /**
    * Extra properties keyed by XML element name; every constructor path ends in the main
    * constructor, which creates it empty, so it is never null.
    */
   private Map<String, String> properties;

   /**
    * Marks every int field as unset with -1, gives the record its own new details, maps and child
    * list, and takes the string fields from the xmlTags table.
    */
   public AlarmRecord()
   {

      this(-1, -1, -1, -1, -1, xmlTags[7], new AlarmDetails(), xmlTags[5], new HashMap(), new HashMap(), xmlTags[3], -1, -1,
            -1, -1, -1, -1, xmlTags[4], -1, xmlTags[6], -1, new ArrayList(), -1);

   }

   /**
    * Parameters start with probableCause, not sourceId, so their order differs from the field
    * declarations and callers must follow this list exactly; the raw Map types go unchecked.
    */
   public AlarmRecord(int probableCause, int sourceId, int alarmType, int alarmLevel, int causeCode, String alarmName,
         AlarmDetails details, String description, Map attributes, Map extraAttributes, String note, int startTime,
         int ackTime, int updateTime, int repeatCount, int counter, int sequence, String alarmId, int priority,
         String location, int flags, List<AlarmChild> children, int version)
   {
      this.details = new AlarmDetails();

      this.probableCause = probableCause;
      this.sourceId = sourceId;
      this.alarmType = alarmType;
      this.alarmLevel = alarmLevel;
      this.causeCode = causeCode;
      this.alarmName = alarmName;
      this.details = details;
      this.description = description;
      this.attributes = attributes;
      this.extraAttributes = extraAttributes;
      this.note = note;
      this.startTime = startTime;
      this.ackTime = ackTime;
      this.updateTime = updateTime;
      this.repeatCount = repeatCount;
      this.counter = counter;
      this.sequence = sequence;
      this.alarmId = alarmId;
      this.priority = priority;
      this.location = location;
      this.flags = flags;
      this.children = children;
      this.version = version;
      // properties is not a parameter, so a record always starts with no properties, whatever
      // values it was given.
      properties = new HashMap<String, String>();

   }

   /**
    * Copies every field through the message's getters via the main constructor, then keeps the
    * message XML and fills the property map from it.
    */
   public AlarmRecord(SectorMessage message)
   {
      this(message.getProbableCause(), message.getSourceId(), message.getAlarmType(), message.getAlarmLevel(),
            message.getCauseCode(), message.getAlarmName(), message.getDetails(), message.getDescription(),
            message.getAttributes(), message.getExtraAttributes(), message.getNote(), message.getStartTime(),
            message.getAckTime(), message.getUpdateTime(), message.getRepeatCount(), message.getCounter(),
            message.getSequence(), message.getAlarmId(), message.getPriority(), message.getLocation(),
            message.getFlags(), message.getChildren(), message.getVersion());
      xmlSource = message.getXmlSource();
      // This can only run after the delegated constructor has created properties, which
      // putProperty writes into.
      loadFromXml(xmlSource);
   }

   public final void setSequence(int sequence)
   {
      this.sequence = sequence;
   }

   /**
    * Sets the alarm ID field
    * 
    * @param alarmId
    *           the ID to set
    */
   public final void setAlarmId(String alarmId)
   {
      this.alarmId = alarmId;
   }

   /**
    * Sets the alarm priority field
    * 
    * @param priority
    *           the priority to set
    */
   public final void setPriority(int priority)
   {
      this.priority = priority;
   }

   /**
    * Sets the alarm flags fields
    * 
    * @param flags
    *           the flags to set
    */
   public final void setFlags(int flags)
   {
      this.flags = flags;
   }

   /**
    * Sets the current alarm location
    * 
    * @param location
    *           the location to set
    */
   public final void setLocation(String location)
   {
      this.location = location;
   }

   /**
    * Sets the children of the alarm
    * 
    * @param children
    *           the children to set
    */
   public final void setChildren(List<AlarmChild> children)
   {
      this.children = children;
   }

   public final void setProbableCause(int probableCause)
   {
      this.probableCause = probableCause;
   }

   public final void setSourceId(int sourceId)
   {
      this.sourceId = sourceId;
   }

   public final void setAlarmType(int alarmType)
   {
      this.alarmType = alarmType;
   }

   public final void setAlarmLevel(int alarmLevel)
   {
      this.alarmLevel = alarmLevel;
   }

   public final void setCauseCode(int causeCode)
   {
      this.causeCode = causeCode;
   }

   public final void setAlarmName(String alarmName)
   {
      this.alarmName = alarmName;
   }

   public final void setDescription(String description)
   {
      this.description = description;
   }

   /**
    * Writes into the map supplied at construction; if that map was passed as null, this throws
    * NullPointerException.
    */
   public final void putAttribute(String key, String value)
   {
      this.attributes.put(key, value);
   }

   public final void putExtraAttribute(String key, String value)
   {
      this.extraAttributes.put(key, value);
   }

   public final void setNote(String note)
   {
      this.note = note;
   }

   public final void setStartTime(int startTime)
   {
      this.startTime = startTime;
   }

   public final void setAckTime(int ackTime)
   {
      this.ackTime = ackTime;
   }

   public final void setUpdateTime(int updateTime)
   {
      this.updateTime = updateTime;
   }

   /**
    * Sets the version number of the alarm
    * 
    * @param version
    *           the version number to set
    */
   public final void setVersion(final int version)
   {
      this.version = version;
   }

   public final void setRepeatCount(int repeatCount)
   {
      this.repeatCount = repeatCount;
   }

   public final void setCounter(int counter)
   {
      this.counter = counter;
   }

   /**
    * Gets the alarm sequence
    * 
    * @return the alarm sequence
    */
   public final int getSequence()
   {
      return sequence;
   }

   /**
    * Gets the alarm id
    * 
    * @return the alarm Id
    */
   public final String getAlarmId()
   {
      return alarmId;
   }

   /**
    * Gets the alarm priority
    * 
    * @return the alarm priority
    */
   public final int getPriority()
   {
      return priority;
   }

   /**
    * Gets the alarm location
    * 
    * @return the alarm location
    */
   public final String getLocation()
   {
      return location;
   }

   /**
    * Gets the status of all flags
    * 
    * @return the current alarm flags
    */
   public final int getFlags()
   {
      return flags;
   }

   /**
    * Gets the alarm children
    * 
    * @return a list of alarm children
    */
   public final List<AlarmChild> getChildren()
   {
      return children;
   }

   /**
    * Gets the probableCause field
    * 
    * @return the probableCause field
    */
   public final int getProbableCause()
   {
      return probableCause;
   }

   /**
    * Gets the alarm source id
    * 
    * @return the alarm source id
    */
   public final int getSourceId()
   {
      return sourceId;
   }

   /**
    * Gets the alarm type
    * 
    * @return the alarm type
    */
   public final int getAlarmType()
   {
      return alarmType;
   }

   public final int getAlarmLevel()
   {
      return alarmLevel;
   }

   public final int getCauseCode()
   {
      return causeCode;
   }

   public final String getAlarmName()
   {
      return alarmName;
   }

   /**
    * Gets the alarm details
    * 
    * @return the alarm details
    * @see AlarmDetails
    */
   public final AlarmDetails getDetails()
   {
      return details;
   }

   /**
    * Gets the alarm description
    * 
    * @return the alarm description
    */
   public final String getDescription()
   {

      return description;
   }

   /**
    * Indicates if the description is longer than {@link #minDescriptionLength} characters
    * 
    * @return true if the description is long, false otherwise
    */
   public boolean isDescriptionLong()
   {
      // A null description counts as short; for example, a length of 20 exceeds 19 and gives true.
      if ((description != null) && (description.length() > minDescriptionLength))
      {
         return true;
      }
      return false;

   }

   /**
    * Gets a single alarm attribute
    * 
    * @param key
    *           the key of the desired attribute
    * @return the value of the attribute
    */
   public final String getAttribute(String key)
   {
      // Returns null both for an absent key and for a key stored with a null value.
      return attributes.get(key);
   }

   /**
    * Gets an extra attribute
    * 
    * @param key
    *           the key of the desired attribute
    * @return the value of the attribute
    */
   public final String getExtraAttribute(String key)
   {
      return extraAttributes.get(key);
   }

   /**
    * Gets the alarm extra attributes
    * 
    * @return a map with all the alarm extra attributes
    */
   public final Map<String, String> getExtraAttributes()
   {
      return extraAttributes;
   }

   /**
    * Gets the alarm note
    * 
    * @return the alarm note
    */
   public final String getNote()
   {
      return note;
   }

   /**
    * Gets the alarm start time
    * 
    * @return the alarm start time
    */
   public final int getStartTime()
   {
      return startTime;
   }

   /**
    * Gets the acknowledgement time
    * 
    * @return the acknowledgement time
    */
   public final int getAckTime()
   {
      return ackTime;
   }

   /**
    * Gets the last update time
    * 
    * @return the last update time
    */
   public final int getUpdateTime()
   {
      return updateTime;
   }

   /**
    * Gets the version number of the alarm
    * 
    * @return the version number
    */
   public final int getVersion()
   {
      return version;
   }

   /**
    * Gets the alarm repetition count
    * 
    * @return the repetition count
    */
   public final int getRepeatCount()
   {
      return repeatCount;
   }

   public final int getCounter()
   {
      return counter;
   }

   /**
    * Replaces any earlier value for the same key; the change reaches toXml output but not equals
    * or hashCode.
    */
   public void putProperty(String key, String value)
   {
      properties.put(key, value);
   }

   public String getProperty(String key)
   {
      return properties.get(key);
   }

   /**
    * Builds XML from the stored source plus the current properties, with one element per property
    * key holding its value as text.
    */
   public final String toXml()
   {
      // The parse is fresh on each call, so repeated calls do not pile up elements from earlier
      // calls.
      Element body = XmlFileUtils.parseXmlString(xmlSource);
      Document document = body.getOwnerDocument();
      Node extraAttributesNode;
      NodeList extraAttributeNodes = body.getElementsByTagName(xmlTags[1]);
      // The first matching container element is reused; if there is none, a new container is
      // created and appended to the body.
      if ((extraAttributeNodes == null) || (extraAttributeNodes.getLength() == 0))
      {
         extraAttributesNode = document.createElement(xmlTags[0]);
         body.appendChild(extraAttributesNode);
      }
      else
      {
         extraAttributesNode = extraAttributeNodes.item(0);
      }

      Iterator<String> keys = properties.keySet().iterator();
      while (keys.hasNext())
      {
         String key = keys.next();
         String value = properties.get(key);

         Node node;
         // getElementsByTagName searches all descendants of the container, not only its direct
         // children, so a nested element with the same name is found too.
         NodeList keyNodes = ((Element) extraAttributesNode).getElementsByTagName(key);
         if (keyNodes.getLength() == 0)
         {
            node = document.createElement(key);
         }
         else
         {
            node = keyNodes.item(0);
         }
         // Only the first child is removed before the new text is appended, so an element whose
         // sole child is text ends up holding just the new value.
         if (node.hasChildNodes())
         {
            node.removeChild(node.getFirstChild());
         }
         node.appendChild(document.createTextNode(value));
         // Under DOM rules, appending a node that is already in the tree first detaches it, so
         // reused elements move to the end of the container.
         extraAttributesNode.appendChild(node);
      }

      return XmlFileUtils.nodeToString(body);
   }

   /**
    * Reads only the first container element found, skips non-element children, and stores each
    * element's name with its trimmed first child value, or "" when it has no children; for
    * example, <a> x </a> gives a -> x.
    */
   private void loadFromXml(String xml)
   {
      Element body = XmlFileUtils.parseXmlString(xml);
      NodeList extraAttributesNodes = body.getElementsByTagName(xmlTags[2]);
      // With no container, properties stays empty.
      if ((extraAttributesNodes == null) || (extraAttributesNodes.getLength() == 0))
      {
         return;
      }

      Node extraAttributesNode = extraAttributesNodes.item(0);
      NodeList children = extraAttributesNode.getChildNodes();
      for (int i = 0; i < children.getLength(); ++i)
      {
         Node child = children.item(i);
         if (child.getNodeType() != Node.ELEMENT_NODE)
         {
            continue;
         }
         String key = child.getNodeName();
         String value = child.hasChildNodes() ? child.getFirstChild().getNodeValue().trim() : "";
         putProperty(key, value);
      }
   }

   /**
    * Filled at class initialisation by decode; the default constructor reads it, which is safe
    * because a static initializer completes before any instance exists.
    */
   private static final String[] xmlTags = new String[]
   { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

   /**
    * Decodes an encoded string constant
    * 
    * @param encoded
    *           the encoded text
    * @return the decoded, interned text
    */
   private static String decode(String encoded)
   {
      // Each character is XORed with a mask that cycles by position mod 5; for example, position 7
      // gives 7 % 5 = 2, so mask 120 applies. The result is interned, so equal results are one
      // shared instance.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 60;
               break;
            case 1:
               mask = 71;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 17;
               break;
            default:
               mask = 82;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Checks for equality
    */
   @Override
   public boolean equals(Object other)
   {
      // Identity gives a quick true without checking any fields.
      if (this == other)
      {
         return true;
      }

      // instanceof is false for null and for unrelated types, so neither case reaches the casts
      // below.
      if (!(other instanceof AlarmRecord))
      {
         return false;
      }

      AlarmRecord record = (AlarmRecord) other;

      if (this.alarmType != record.alarmType)
      {
         return false;
      }

      if (this.sequence != record.sequence)
      {
         return false;
      }

      // This check and the next make a null-safe comparison: two nulls count as equal, and one
      // null against a value does not; the same pattern repeats for the other reference fields.
      if ((this.alarmId != null) && (!this.alarmId.equals(record.alarmId)))
      {
         return false;
      }

      if ((this.alarmId == null) && (record.alarmId != null))
      {
         return false;
      }

      if (this.priority != record.priority)
      {
         return false;
      }

      if ((this.location != null) && (!this.location.equals(record.location)))
      {
         return false;
      }

      if ((this.location == null) && (record.location != null))
      {
         return false;
      }

      if (this.flags != record.flags)
      {
         return false;
      }

      if (this.sourceId != record.sourceId)
      {
         return false;
      }

      if (this.repeatCount != record.repeatCount)
      {
         return false;
      }

      if (this.startTime != record.startTime)
      {
         return false;
      }

      if (this.probableCause != record.probableCause)
      {
         return false;
      }

      if (this.ackTime != record.ackTime)
      {
         return false;
      }

      if (this.updateTime != record.updateTime)
      {
         return false;
      }

      if (this.alarmLevel != record.alarmLevel)
      {
         return false;
      }

      if (this.version != record.version)
      {
         return false;
      }

      if (this.causeCode != record.causeCode)
      {
         return false;
      }

      if ((this.alarmName != null) && (!this.alarmName.equals(record.alarmName)))
      {
         return false;
      }

      if ((this.alarmName == null) && (record.alarmName != null))
      {
         return false;
      }

      if ((this.description != null) && (!this.description.equals(record.description)))
      {
         return false;
      }

      if ((this.description == null) && (record.description != null))
      {
         return false;
      }

      if ((this.attributes != null) && (!this.attributes.equals(record.attributes)))
      {
         return false;
      }

      if ((this.attributes == null) && (record.attributes != null))
      {
         return false;
      }

      if ((this.extraAttributes != null) && (!this.extraAttributes.equals(record.extraAttributes)))
      {
         return false;
      }

      if ((this.extraAttributes == null) && (record.extraAttributes != null))
      {
         return false;
      }

      if ((this.note != null) && (!this.note.equals(record.note)))
      {
         return false;
      }

      if ((this.note == null) && (record.note != null))
      {
         return false;
      }

      if (this.counter != record.counter)
      {
         return false;
      }

      // When both lists exist, they must have the same size and each pair of elements must match
      // on getFieldB, getFieldA and getFieldC in that order; a null element on either side makes
      // the records unequal, even when both elements are null.
      if ((this.children != null) && (record.children != null))
      {
         if (this.children.size() != record.children.size())
         {
            return false;
         }
         else
         {
            for (int i = 0; i < children.size(); ++i)
            {
               AlarmChild childA = this.children.get(i);
               AlarmChild childB = record.children.get(i);

               if ((childA == null) || (childB == null))
               {
                  return false;
               }
               if (childA.getFieldB() != childB.getFieldB())
               {
                  return false;
               }

               if (childA.getFieldA() != childB.getFieldA())
               {
                  return false;
               }

               if (childA.getFieldC() != childB.getFieldC())
               {
                  return false;
               }
            }
         }
      }

      // This check and the next make a null list equal only to a null list.
      if ((this.children == null) && (record.children != null))
      {
         return false;
      }

      if ((this.children != null) && (record.children == null))
      {
         return false;
      }

      // Only site, domain and kind of the details take part; the other seven details fields are
      // ignored.
      if (!this.details.getSite().equals(record.getDetails().getSite()))
      {
         return false;
      }

      if (!this.details.getDomain().equals(record.getDetails().getDomain()))
      {
         return false;
      }

      if (!this.details.getKind().equals(record.getDetails().getKind()))
      {
         return false;
      }

      return true;
   }

   /**
    * Generates the hash code of the object
    */
   @Override
   public int hashCode()
   {
      // Folds fields in a fixed order as hash = 29 * hash + value, letting int overflow wrap; for
      // example, sourceId 2 and alarmType 3 give 0 * 29 + 2 = 2, then 2 * 29 + 3 = 61.
      int hashCode = 0;

      hashCode = hashPrime * hashCode + sourceId;

      hashCode = hashPrime * hashCode + alarmType;

      hashCode = hashPrime * hashCode + alarmLevel;

      hashCode = hashPrime * hashCode + causeCode;

      hashCode = hashPrime * hashCode + probableCause;

      hashCode = hashPrime * hashCode + counter;

      hashCode = hashPrime * hashCode + sequence;

      hashCode = hashPrime * hashCode + priority;

      hashCode = hashPrime * hashCode + flags;

      if (alarmId != null)
      {
         hashCode = hashPrime * hashCode + alarmId.hashCode();
      }
      else
      {
         // A null field still multiplies by 29, so it counts as a zero term and the positions of
         // later fields do not shift.
         hashCode *= hashPrime;
      }

      if (location != null)
      {
         hashCode = hashPrime * hashCode + location.hashCode();
      }
      else
      {
         hashCode *= hashPrime;
      }

      if (alarmName != null)
      {
         hashCode = hashPrime * hashCode + alarmName.hashCode();
      }
      else
      {
         hashCode *= hashPrime;
      }

      if (description != null)
      {
         hashCode = hashPrime * hashCode + description.hashCode();
      }
      else
      {
         hashCode *= hashPrime;
      }

      if (attributes != null)
      {
         hashCode = hashPrime * hashCode + attributes.hashCode();
      }
      else
      {
         hashCode *= hashPrime;
      }

      if (extraAttributes != null)
      {
         hashCode = hashPrime * hashCode + extraAttributes.hashCode();
      }
      else
      {
         hashCode *= hashPrime;
      }

      if (note != null)
      {
         hashCode = hashPrime * hashCode + note.hashCode();
      }

      if (children != null)
      {
         // Uses the list's hash, which is built from each element's hashCode.
         hashCode = hashPrime * hashCode + children.hashCode();
      }
      else
      {
         hashCode *= hashPrime;
      }

      hashCode = hashPrime * hashCode + startTime;

      hashCode = hashPrime * hashCode + ackTime;

      hashCode = hashPrime * hashCode + updateTime;

      hashCode = hashPrime * hashCode + repeatCount;

      hashCode = hashPrime * hashCode + version;

      // Hashes the same three details fields that equals compares.
      hashCode = hashPrime * hashCode + details.getSite().hashCode();
      hashCode = hashPrime * hashCode + details.getDomain().hashCode();
      hashCode = hashPrime * hashCode + details.getKind().hashCode();

      return hashCode;
   }

   public static int instanceCount;
}
