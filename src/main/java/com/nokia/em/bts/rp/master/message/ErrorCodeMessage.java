/*
 * Carries a numeric error code, either given directly or derived from the trimmed text of the
 * first matching element in the owning document of a DOM node. The node-based constructor maps a
 * missing element and three accepted text values to fixed codes, and throws for any other value.
 * Tag names and comparison strings come from the static table filled at class load.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ErrorCodeMessage    extends BaseMessage2
{
    private int code;
    private static final String[] tagNames;
    
    // Encoded constants are XOR-decoded when the class is loaded
    static
    {
        xmlKey2 = decode("");
        xmlKey1 = decode("");
        xmlKey3 = decode("");
        xmlKey4 = decode("");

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
                key = 4;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 74;
                break;
            default:
                key = 88;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Stores the supplied code as is, with no range or value check.
     */
    public ErrorCodeMessage(int type, int code)
    {
        super(type);
        
        this.code = code;        
    }

    public ErrorCodeMessage(int type, Node node) throws Exception
    {
        super(type);
        
        // Every branch that returns normally overwrites this -1; on the throwing branch no
        // instance is produced.
        code = -1;
        
        NodeList nodesErrorCode = node.getOwnerDocument().getElementsByTagName(tagNames[3]);
        
        // A missing element gives 34. Otherwise the trimmed first-child text is compared exactly,
        // and case-sensitively, with tagNames[4], [1] and [2] in that order, giving 65, 66 or 67.
        // The comparisons need the element to have a child node.
        if(nodesErrorCode.getLength() == 0)
            code = 34;
        else if(nodesErrorCode.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4])==0)
                code = 65;
        else if(nodesErrorCode.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1])==0)
            code = 66;
        else if(nodesErrorCode.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2])==0)
            code = 67;
        else
            throw new InstantiationException(tagNames[0]);
    }

    public int getCode()
    {
        return code;
    }

    private static final String xmlKey1;
    private static final String xmlKey2;
    private static final String xmlKey3;
    private static final String xmlKey4;
}
