/*
 * Turns the body of an HTTP reply into one message object by parsing it into a DOM and choosing a
 * message class from the element names held in a static table. The constructor builds one
 * validating DocumentBuilder with its entity resolver and error handler, and every call reuses it;
 * parseMessage is synchronized because that one builder is shared. Under the root element, a
 * header child supplies the numeric type, count and offset, and the first recognized payload child
 * after it picks the message class. The static initializer fills the name table when the class
 * loads, so every lookup in parseMessage reads fixed values.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.HttpMessage;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;

public class XmlMessageParser implements MessageDecoder {
	private final Logger logger = Logger.getLogger(this.getClass());
	private DocumentBuilder documentBuilder;
	/**
	 * Validation is switched on, but these handlers do nothing, so recoverable errors and warnings
	 * the parser reports are dropped and parsing goes on.
	 */
	private final ErrorHandler errorHandler=new ErrorHandler() {
		public void error(SAXParseException exception) {
		}
		public void fatalError(SAXParseException exception) {
		}
		public void warning(SAXParseException exception) {
		}
	};
	// external DTDs and entities are read as empty: a reply never makes the parser open a file or a connection
	private final EntityResolver entityResolver=new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	public XmlMessageParser() {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Validation works against the document's DTD; the resolver below makes any external DTD
		// read as empty.
		documentBuilderFactory.setValidating(true);
		try {
			// external general entities are never resolved
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException ex) {
			// the parser does not support the feature; keep its defaults
		}
		// If no builder can be made, the error is logged and documentBuilder stays null; each
		// later parseMessage then fails inside its try block and ends in an InstantiationException
		// from the general catch.
		try {
			this.documentBuilder = documentBuilderFactory.newDocumentBuilder();
			this.documentBuilder.setErrorHandler(errorHandler);
			this.documentBuilder.setEntityResolver(entityResolver);
		} catch (ParserConfigurationException ex) {
			logger.error(strings[37], ex);
		}
	}
   /**
    * Returns null when the root name does not match or no child yields a message; otherwise it
    * returns the first message created once a positive type has been read, or throws.
    */
   @Override
   public synchronized BaseMessage parseMessage(HttpMessage httpMessage)
         throws InstantiationException {
      // type, count and offset stay 0 unless the header child carries them, and a type of 0 later
      // counts as failure.
      BaseMessage xmlMessage = null;
      int type = 0;
      int count = 0;
      int offset = 0;
      try {
         InputSource inputSource = new InputSource(new StringReader(
               httpMessage.getBody()));
         Document dom = this.documentBuilder.parse(inputSource);
         Element root = dom.getDocumentElement();
         // With any other root name the loop is skipped and the method returns null at the end.
         if (root.getNodeName().compareTo(strings[36]) == 0) {
            NodeList nodes = root.getChildNodes();
            // Children are walked in document order, text nodes included; the header must come
            // before the payload, because the check after each child uses whatever type has been
            // read so far.
            for (int i = 0; i < nodes.getLength(); i++) {
               if (nodes.item(i).getNodeName().compareTo(strings[22]) == 0) {
                  NodeList fields = nodes.item(i).getChildNodes();
                  for (int j = 0; j < fields.getLength(); j++) {
                     if (fields.item(j).getNodeName().compareTo(strings[26]) == 0) {
                        // Each value is the trimmed text of the field's first child, so " 3 "
                        // gives 3; a field with no child or with non-numeric text throws, which
                        // ends in the general catch below.
                        type = Integer.parseInt(fields.item(j).getFirstChild().getNodeValue().trim());
                     } else if (fields.item(j).getNodeName().compareTo(strings[25]) == 0) {
                        count = Integer.parseInt(fields.item(j).getFirstChild().getNodeValue().trim());
                     } else if (fields.item(j).getNodeName().compareTo(strings[16]) == 0) {
                    	 offset = Integer.parseInt(fields.item(j).getFirstChild().getNodeValue().trim());
                     }
                  }
                  // getLength counts every child node, whitespace text included, so a
                  // DefaultMessage is made only when the header is the root's sole child node.
                  if (nodes.getLength() == 1) {
                     xmlMessage = new DefaultMessage(type);
                	  }
            } else {
               // Payload children are matched by name, and each message class receives the type
               // read so far together with the matched node.
               String nName = nodes.item(i).getNodeName();
               Node node = nodes.item(i);
               if (nName.compareTo(strings[15]) == 0) {
                  xmlMessage = new ElementMessage(type, node);
               } else if (nName.compareTo(strings[19]) == 0) {
                  xmlMessage = new SectorMessage(type, node);
               } else if (nName.compareTo(strings[0]) == 0) {
            	  xmlMessage = new FileTransferListMessage(type, node);
               } else if (strings[17].equals(nName)) {
                  xmlMessage = new ParsedMessage(type,node);
               } else if (strings[30].equals(nName)) {
                  xmlMessage = new StatusDetailMessage(type, node);
               } else if (strings[4].equals(nName)) {
                  xmlMessage = new ErrorCodeMessage(type, node);
               } else if (strings[31].equals(nName)) {
                  xmlMessage = new ListMessage(type, node);
               } else if (strings[13].equals(nName)) {
                  xmlMessage = new FileEntryArrayMessage(type, node);
               } else if (strings[11].equals(nName)) {
                  xmlMessage = new FileEntryListMessage(type, node);
               } else if (strings[9].equals(nName)) {
                  xmlMessage = new ElementTextMessage(type, node);
               } else if (strings[1].equals(nName)) {
                  xmlMessage = new LinkMessage(type, node);
               } else if (strings[23].equals(nName)) {
                  xmlMessage = new ResetMessage(type, node);
               } else if (strings[6].equals(nName)) {
                  xmlMessage = new ClockMessage(type,node);
               } else if (strings[3].equals(nName)) {
                  xmlMessage = new TransferMessage(type, node);
               } else if (strings[7].equals(nName)) {
                  xmlMessage = new SiteMessage(type, node);
               } else if (strings[34].equals(nName)
                     || strings[12].equals(nName)) {
                  xmlMessage = new ModuleMessage(type, node);
               } else if (strings[2].equals(nName)) {
                  // ErrorMessage is built from the type alone; the node is not passed.
                  xmlMessage = new ErrorMessage(type);
            } else {
                   // Unknown names are only traced, xmlMessage stays null, and the loop moves on
                   // to the next child.
                   logger.trace(new StringBuilder(strings[32]).append(nName).append(strings[10]).toString());
               }
            }
            // This check runs after every child, the header included; a child that produced
            // nothing moves the loop on.
            if (xmlMessage == null) {
               continue;
            }
            // Example: a header with type 5, count 10 and offset 20 followed by a recognized
            // payload returns that message carrying count 10 and offset 20; the same payload with
            // type 0, or placed ahead of the header, fails.
            if (type > 0) {
               xmlMessage.setCount(count);
        xmlMessage.setOffset(offset);
        // 401: the request was not authorized
        xmlMessage.setUnauthorized(httpMessage.getStatusCode()==401);
        return  xmlMessage;
           }
               logger.error(strings[14]);
               // This exception is thrown inside the try block, so the catch of Exception below
               // catches it, logs it and wraps it in a new InstantiationException.
               throw new InstantiationException(strings[5]);
            }
         }
      } catch (SAXParseException e) {
         String errorString = new StringBuilder(strings[8]).append(e.getLineNumber()).append(strings[28]).append(e.getSystemId()).toString();
         logger.error(new StringBuilder(strings[29]).append(errorString).toString());
         throw new InstantiationException(new StringBuilder(strings[35]).append(e).append("").toString());
      } catch (SAXException e) {
         logger.error(strings[33], e);
         throw new InstantiationException(new StringBuilder(strings[18]).append(e).append("").toString());
      } catch (Exception e) {
         logger.error(strings[27], e);
         throw new InstantiationException(new StringBuilder(strings[21]).append(e).append("").toString());
      }
      catch (Throwable t) {		
    	  logger.error(strings[20], t);
    	  throw new InstantiationException(new StringBuilder(strings[24]).append(t).append("").toString());
	}
      // Reached only when the root name did not match or no child produced a message.
      return xmlMessage;
   }
   
 
   private static final String decodedConstantOne;

    private static final String decodedConstantTwo;

    private static final String decodedConstantThree;

    private static final String decodedConstantFive;

    private static final String decodedConstantFour;

    /**
     * Holds 38 entries filled by the static block; parseMessage reads them by index as element
     * names and log texts.
     */
    private static final String[] strings;
   
   static {
   		// Each pass takes s, XORs each character with one of five keys chosen by its position,
   		// interns the result, and lets the switch on i store it and pick the next i. i starts at
   		// 37, so passes 37 to 41 fill the five single constants; 41 sets i to -1, whose default
   		// case fills target[0]; cases 0 to 36 then fill target[1] to target[37] before the break,
   		// 43 passes in all.
   		String[] target = new String[38];
   		String s ="";
   		int index = 0;
   		int i = 37;
   		String one = null;
   		String two = null;
   		String three = null;
   		String four = null;
   		String five = null;
   		decode: while (true) {
   			char[] cs = s.toCharArray();
   			int l = cs.length;
   			int j = 0;
   			// each character is XORed with a key chosen by its position
   			while (j < l) {
   				// Example: position 7 gives 7 % 5 = 2, so that character is XORed with 113.
   				switch (j%5) {
   					case 0: cs[j] = (char)(cs[j]^13); break;
   					case 1: cs[j] = (char)(cs[j]^22); break;
   					case 2: cs[j] = (char)(cs[j]^113); break;
   					case 3: cs[j] = (char)(cs[j]^74); break;
   					default: cs[j] = (char)(cs[j]^124); break;
   				}
   			j++;
   			}
   			String r = new String(cs).intern();
	   		switch (i) {
	   				// Each case k writes target[k+1], because the case before set index to k+1,
	   				// and then sets index to k+2 and i to k+1; for example, case 0 writes
	   				// target[1] and then sets index to 2 and i to 1.
	   				case 0:	target[index] = r; index = 2; s = ""; i = 1; continue;
	   				case 1:	target[index] = r; index = 3; s = ""; i = 2; continue;
	   				case 2: target[index] = r; index = 4; s = ""; i = 3; continue;
	   				case 3: target[index] = r; index = 5; s = ""; i = 4; continue;
	   				case 4:	target[index] = r; index = 6; s = ""; i = 5; continue;
	   				case 5: target[index] = r; index = 7; s = ""; i = 6; continue;
	   				case 6: target[index] = r; index = 8; s = ""; i = 7; continue;
	   				case 7: target[index] = r; index = 9; s = ""; i = 8; continue;
	   				case 8: target[index] = r; index = 10; s = ""; i = 9; continue;
	   				case 9: target[index] = r; index = 11; s = ""; i = 10; continue;
	   				case 10: target[index] = r; index = 12; s = ""; i = 11; continue;
	   				case 11:	target[index] = r; index = 13; s = ""; i = 12; continue;
	   				case 12:	target[index] = r; index = 14; s = ""; i = 13; continue;
	   				case 13:	target[index] = r; index = 15; s = ""; i = 14; continue;
	   				case 14:	target[index] = r; index = 16; s = ""; i = 15; continue;
	   				case 15:	target[index] = r; index = 17; s = ""; i = 16; continue;
	   				case 16:	target[index] = r; index = 18; s = ""; i = 17; continue;
	   				case 17:	target[index] = r; index = 19; s = ""; i = 18; continue;
	   				case 18:	target[index] = r; index = 20; s = ""; i = 19; continue;
	   				case 19:	target[index] = r; index = 21; s = ""; i = 20; continue;
	   				case 20:	target[index] = r; index = 22; s = ""; i = 21; continue;
	   				case 21:	target[index] = r; index = 23; s = ""; i = 22; continue;
	   				case 22:	target[index] = r; index = 24; s = ""; i = 23; continue;
	   				case 23:	target[index] = r; index = 25; s = ""; i = 24; continue;
	   				case 24:	target[index] = r; index = 26; s = ""; i = 25; continue;
	   				case 25:	target[index] = r; index = 27; s = ""; i = 26; continue;
	   				case 26:	target[index] = r; index = 28; s = ""; i = 27; continue;
	   				case 27:	target[index] = r; index = 29; s = ""; i = 28; continue;
	   				case 28:	target[index] = r; index = 30; s = ""; i = 29; continue;
	   				case 29:	target[index] = r; index = 31; s = ""; i = 30; continue;
	   				case 30:	target[index] = r; index = 32; s = ""; i = 31; continue;
	   				case 31:	target[index] = r; index = 33; s = ""; i = 32; continue;
	   				case 32:	target[index] = r; index = 34; s = ""; i = 33; continue;
	   				case 33:	target[index] = r; index = 35; s = ""; i = 34; continue;
	   				case 34: target[index] = r; index = 36; s = ""; i = 35; continue;
	   				case 35: target[index] = r; index = 37; s = ""; i = 36; continue;
	   				case 36: target[index] = r; break decode;
	   				case 37: one = r; s = ""; i = 38; continue;
	   				case 38: two = r; s = ""; i = 39; continue;
	   				// Case 39 stores into five and case 40 into four, and these go to
	   				// decodedConstantFive and decodedConstantFour below.
	   				case 39: five = r; s = ""; i = 40; continue;
	   				case 40: four = r; s = ""; i = 41; continue;
	   				case 41: three = r; s = ""; i = -1; continue;
	   				default: target[index] = r; index = 1; s = ""; i = 0; continue;
	   		}
   		}
   		decodedConstantOne = one;
   		decodedConstantTwo = two;
   		decodedConstantThree = three;
   		decodedConstantFive = five;
   		decodedConstantFour = four;
   		// strings and the five constants are final, so this block is the only place they are
   		// assigned.
   		strings = target;
   }
}
