/*
 * Builds a message whose payload is the text of the first element in the owning document whose tag
 * name matches an entry of a static table. The static initializer fills that table through decode
 * before any constructor can run. The constructor searches the whole document, not just the given
 * node's subtree. When there is no match or the element has no child node, an error is logged and
 * text stays null, so callers of getText must handle null.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementTextMessage extends BaseMessage2
{
    private String text;
    private static final String[] tagNames;
    
    // Encoded constants are XOR-decoded when the class is loaded
    static
    {
        xmlKey1 = decode("");

        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        tagNames = strings;
    }

    /**
     * Each character is XORed with a key chosen by its index mod 5, so the keys repeat every five
     * characters; XOR is its own inverse, so applying the same keys twice restores the input. The
     * result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 43;
                break;
            case 1:
                key = 42;
                break;
            case 2:
                key = 103;
                break;
            case 3:
                key = 118;
                break;
            default:
                key = 17;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ElementTextMessage(int type, Node node)
    {
        super(type);
        
        // getOwnerDocument widens the lookup to the entire document, and getElementsByTagName
        // returns matches in document order, so the first match anywhere in the document is used
        // even if one exists under node.
        NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[0]);
        if(nodes.getLength()==0 || nodes.item(0).getFirstChild()==null)
        {
            Logger.getLogger(getClass()).error(tagNames[1]);
            
            return;
        }
        
        // Only the first child's value is read; a text child yields its string, while an element
        // child yields null under DOM rules.
        text = nodes.item(0).getFirstChild().getNodeValue();
    }

    public String getText()
    {
        return text;
    }

    private static final String xmlKey1;
}
