/*
 * Turns a status element found anywhere in the owning document into a numeric code, plus, for one
 * status value, a detail text read from a second element. The constructor picks among five codes:
 * one for a missing status element, three for recognised status strings, and a fallback for
 * anything else. getDetail returns an empty string unless that detail branch finds a detail
 * element with a child node.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusDetailMessage extends BaseMessage2
{
    private static final String[] tagNames;
    
    // Encoded constants are XOR-decoded when the class is loaded
    static
    {
        xmlKey5 = decode("");
        xmlKey3 = decode("");
        xmlKey1 = decode("");
        xmlKey4 = decode("");
        xmlKey2 = decode("");

        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        tagNames = strings;
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 57;
                break;
            case 1:
                key = 109;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 77;
                break;
            default:
                key = 26;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Defaults to an empty string rather than null, so every path that skips the detail lookup
     * still yields a non-null detail.
     */
    private String detail = "";
    private int code;
    
    public StatusDetailMessage(int type, Node node) throws Exception
    {
        super(type);
        
        // If there is no status element, the constructor returns early with code 34 and an empty
        // detail.
        NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[4]);
        if(nodes.getLength()==0)
        {
            code = 34;
            
            return;
        }

        // A status element without a child node is treated as an empty status string and goes
        // through the same comparisons as any other value.
        String statusString = "";
        Node itemText = nodes.item(0).getFirstChild();
        if(itemText != null)
           statusString = itemText.getNodeValue().trim();
        
        // Exact comparison after trimming maps tagNames[0] to 75, tagNames[2] to 138 with a detail
        // lookup, tagNames[1] to 76, and anything else to 28.
        if(statusString.compareTo(tagNames[0])==0)
            code = 75;
        else if(statusString.compareTo(tagNames[2])==0)
        {
            // The detail element is also looked up across the whole document. If it is missing or
            // has no child node, detail stays empty while the code is still 138.
            nodes = node.getOwnerDocument().getElementsByTagName(tagNames[3]);
            if(nodes.getLength()>0)
            {
                itemText = nodes.item(0).getFirstChild();
                if(itemText != null)
                    detail = itemText.getNodeValue().trim();
            }
            code = 138;
        }
        else if(statusString.compareTo(tagNames[1])==0)
            code = 76;
        else
            code = 28;
    }

    public final int getCode()
    {
        return code;
    }

    public String getDetail()
    {
        return detail;
    }

    private static final String xmlKey1;
    private static final String xmlKey2;
    private static final String xmlKey3;
    private static final String xmlKey4;
    private static final String xmlKey5;
}
