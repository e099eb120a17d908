/*
 * Turns a parsed XML message into a numeric result code plus optional status, config and extra
 * details. One constructor takes the code directly. The other searches the whole owner document of
 * the given node for fixed tag names from lookupStrings. If the main element is missing, the code
 * is 34 and optional status and config sections are read. Otherwise the trimmed text of that
 * element picks the code, and two of the codes also read an extra or status section. The private
 * parse helpers fill the three holder objects that each instance creates, and the getters return
 * them.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedMessage extends BaseMessage2 {

   /**
    * Used when the code is already known; the status, config and extra holders keep their freshly
    * constructed defaults.
    */
   public ParsedMessage(final int type,final int resultCode) {
      super(type);

      this.resultCode = resultCode;
   }

   public ParsedMessage(final int type,final Node node) throws Exception {
      // The holder fields are initialised after super(type) returns and before the rest of this
      // body runs, so the parse helpers below never see null holders.
      super(type);

      // Every path that completes normally overwrites this value; the other paths end in an
      // exception.
      this.resultCode = -1;

      NodeList nodeList;
      // getElementsByTagName searches the entire owner document, not only the subtree under node,
      // so a matching element anywhere in the document counts.
      nodeList = node.getOwnerDocument().getElementsByTagName(ParsedMessage.lookupStrings[15]);

      if ( nodeList.getLength() == 0 ) {
         resultCode = 34;

         // A status element found here is read with the same helper as the 140 branch below, but
         // under a different tag name (entry 13 here, entry 12 there).
         nodeList = node.getOwnerDocument().getElementsByTagName(ParsedMessage.lookupStrings[13]);
         try {
            if ( nodeList.getLength() > 0 ) {
               parseStatus(nodeList);
            }
         }
         catch ( Exception exception ) {
            throw exception;
         }

         // parsing config info if present
         nodeList = node.getOwnerDocument().getElementsByTagName(ParsedMessage.lookupStrings[18]);
         try {
            if ( nodeList.getLength() > 0 ) {
               // parsing config info
               parseConfig(nodeList);
            }
         }
         catch ( Exception exception ) {
            throw exception;
         }
      }
      else {
         // Only the first matching element is read, and it must have a first child with a non-null
         // value. Surrounding whitespace is removed, so a text of "  X " matches the table entry
         // "X".
         final String content = nodeList.item(0).getFirstChild().getNodeValue().trim();

         // compareTo returning 0 means exact, case-sensitive equality. For example, text equal to
         // entry 19 gives 75, and text equal to entry 7 gives 30.
         if ( content.compareTo(ParsedMessage.lookupStrings[19]) == 0 ) {
            resultCode = 75;
         }
         else if ( content.compareTo(ParsedMessage.lookupStrings[7]) == 0 ) {
            resultCode = 30;
         }
         else if ( content.compareTo(ParsedMessage.lookupStrings[20]) == 0 ) {
            resultCode = 76;
         }
         else if ( content.compareTo(ParsedMessage.lookupStrings[9]) == 0 ) {
            resultCode = 116;

            // get extra info
            nodeList = node.getOwnerDocument().getElementsByTagName(ParsedMessage.lookupStrings[14]);
            try {
               // With zero or several extra elements the constructor returns at once, leaving
               // resultCode at 116 and extraInfo at its defaults.
               if ( nodeList.getLength() != 1 ) {
                  return;
               }
               // parsing extra info
               parseExtra(nodeList);
            }
            catch ( Exception exception ) {
               throw exception;
            }
         }
         else if ( content.compareTo(ParsedMessage.lookupStrings[17]) == 0 ) {
            resultCode = 140;

            // parsing status
            nodeList = node.getOwnerDocument().getElementsByTagName(ParsedMessage.lookupStrings[12]);
            try {
               if ( nodeList.getLength() > 0 ) {
                  parseStatus(nodeList);
               }
            }
            catch ( Exception exception ) {
               throw exception;
            }
         }
         else if ((content.compareTo(ParsedMessage.lookupStrings[6]) == 0 ) || ( content.compareTo(ParsedMessage.lookupStrings[10]) == 0) ) {
            resultCode = 118;
         }
         else if ( content.compareTo(ParsedMessage.lookupStrings[11]) == 0 ) {
            resultCode = 141;
         }
         else if ( content.compareTo(ParsedMessage.lookupStrings[8]) == 0 ) {
            resultCode = 142;
         }
         else {
            // Unknown text fails construction, and the message is entry 16 followed by the
            // offending text.
            throw new InstantiationException(ParsedMessage.lookupStrings[16] + content);
         }
      }
   }

   private void parseStatus(final NodeList nodeList) {
      // Only the direct children of the first matched element are examined, and a repeated child
      // name overwrites the earlier value, so the last occurrence wins.
      NodeList list = nodeList.item(0).getChildNodes();
        
      int i = 0;
      while ( i < list.getLength() ) {
         Node node = list.item(i);
         if ( ParsedMessage.lookupStrings[23].equals(node.getNodeName()) ) {
            if ( node.hasChildNodes() ) {
               // The flag is true only when the untrimmed text equals entry 21 ignoring case; any
               // other text sets it to false.
               statusInfo.setFlag(ParsedMessage.lookupStrings[21].equalsIgnoreCase(node.getFirstChild().getNodeValue()));
            }
         }
         else if ( ParsedMessage.lookupStrings[25].equals(node.getNodeName()) && node.hasChildNodes() ) {
            statusInfo.setCode(node.getFirstChild().getNodeValue().trim());
         }
         else if ( ParsedMessage.lookupStrings[22].equals(node.getNodeName()) && node.hasChildNodes() ) {
            statusInfo.setText(node.getFirstChild().getNodeValue().trim());
         }
         else if ( ParsedMessage.lookupStrings[24].equals(node.getNodeName()) && node.hasChildNodes() ) {
            statusInfo.setStatus(node.getFirstChild().getNodeValue().trim());
         }
        
         i++;
      }
   }

   private void parseConfig(final NodeList nodeList) {
      // As with status, only the first matched element's direct children are read, and later
      // duplicates overwrite earlier ones.
      NodeList list = nodeList.item(0).getChildNodes();
        
      int i = 0;
      while ( i < list.getLength() ) {
         Node node = list.item(i);
         if ( ParsedMessage.lookupStrings[0].equals(node.getNodeName()) && node.hasChildNodes() ) {
            configInfo.setName(node.getFirstChild().getNodeValue().trim());
         }
         else if ( ParsedMessage.lookupStrings[2].equals(node.getNodeName()) && node.hasChildNodes() ) {
            configInfo.setType(node.getFirstChild().getNodeValue().trim());
         }
         else if ( ParsedMessage.lookupStrings[3].equals(node.getNodeName()) && node.hasChildNodes() ) {
            configInfo.setVersion(node.getFirstChild().getNodeValue().trim());
         }
         else if ( ParsedMessage.lookupStrings[1].equals(node.getNodeName()) && node.hasChildNodes() ) {
            configInfo.setValue(node.getFirstChild().getNodeValue().trim());
         }
          
         i++;
      }
   }

   private void parseExtra(final NodeList nodeList) {
      NodeList list = nodeList.item(0).getChildNodes();
        
      int i = 0;
      while ( i < list.getLength() ) {
         final Node node = list.item(i);
         // Children whose first child is missing or has a null value, such as a nested element,
         // are skipped instead of being read.
         if ((node != null) && (node.getFirstChild() != null) && (node.getFirstChild().getNodeValue() != null)) {
            if ( node.getNodeName().equals(ParsedMessage.lookupStrings[4]) ) {
               extraInfo.setValue(node.getFirstChild().getNodeValue().trim());
            }
            else if ( node.getNodeName().equals(ParsedMessage.lookupStrings[5]) ) {
               extraInfo.setName(node.getFirstChild().getNodeValue().trim());
            }
         }
        
         i++;
      }
   }

   /**
    * Either the code passed to the first constructor or the one derived from the document.
    */
   public final int getResultCode() {
      return resultCode;
   }

   public final StatusInfo getStatusInfo() {
      return statusInfo;
   }

   public final ConfigInfo getConfigInfo() {
      return configInfo;
   }

   public ExtraInfo getExtraInfo() {
      return extraInfo;
   }

   // //////////////////////////////////////////////////////////////////////////
   // Data members
   // //////////////////////////////////////////////////////////////////////////

   // result code
   private int resultCode;
   /**
    * Holders are created per instance, so callers receive this message's own objects from the
    * getters.
    */
   private ExtraInfo extraInfo = new ExtraInfo();
   private StatusInfo statusInfo = new StatusInfo();
   private ConfigInfo configInfo = new ConfigInfo();

   /**
    * Each constant is decoded once when the class is initialised, and interned, so equal texts
    * share one String instance.
    */
   private static final String textConst01 = decode("");
   private static final String textConst02 = decode("");
   private static final String textConst03 = decode("");
   private static final String textConst04 = decode("");
   private static final String textConst05 = decode("");
   private static final String textConst06 = decode("");
   private static final String textConst07 = decode("");
   private static final String textConst08 = decode("");
   private static final String textConst09 = decode("");
   private static final String textConst10 = decode("");
   private static final String textConst11 = decode("");
   private static final String textConst12 = decode("");
   private static final String textConst13 = decode("");
   private static final String textConst14 = decode("");
   private static final String textConst15 = decode("");
   private static final String textConst16 = decode("");
   private static final String textConst17 = decode("");
   /**
    * These ten constants are public, so other classes can read them directly.
    */
   public static final String textConst18 = decode("");
   public static final String textConst19 = decode("");
   public static final String textConst20 = decode("");
   public static final String textConst21 = decode("");
   public static final String textConst22 = decode("");
   public static final String textConst23 = decode("");
   public static final String textConst24 = decode("");
   public static final String textConst25 = decode("");
   public static final String textConst26 = decode("");
   public static final String textConst27 = decode("");

   /**
    * Code in this class reads entries by fixed index, from 0 to 25, so inserting or reordering an
    * entry changes which tag or value every branch checks.
    */
   private static final String[] lookupStrings = {
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
       decode(""),
   };

   // Strings are stored XOR-encoded, the key value depending on the character position modulo 5.
   private static String decode(final String encoded) {
      // Works on a copy of the characters; the input string itself is left unchanged.
      final char[] chars = encoded.toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         final int key;
         // The key cycles with period 5. For example, position 7 gives 7 % 5 = 2, so key 38, and
         // position 10 starts again at 49.
         switch ( i % 5 ) {
            case 0:
               key = 49;
               break;
            case 1:
               key = 102;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 41;
               break;
            default:
               key = 91;
               break;
         }
         // XOR with the same key is its own inverse, so applying this method twice to a string
         // gives back the original string.
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning lets the decoded table entries and constants be shared with equal literals
      // elsewhere in the program.
      return new String(chars).intern();
   }

}
