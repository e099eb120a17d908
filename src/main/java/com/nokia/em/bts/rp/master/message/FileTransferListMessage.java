/*
 * Collects file transfer entries, either a single one passed in or one for each matching direct
 * child element of a DOM node. For each matching child, its own children are scanned by name. The
 * trimmed text of up to four recognised fields is copied into a new FileTransferEntry through its
 * setters, and unrecognised or childless fields are skipped. Entries keep document order.
 * getEntries returns the field itself, so changes made by callers affect this message.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;

public class FileTransferListMessage   extends BaseMessage2
{
    /**
     * Initialised at declaration so both constructors can append without a null check.
     */
    private List<FileTransferEntry> entries = new ArrayList<FileTransferEntry>();
    private static final String[] tagNames;
    
    // Encoded constants are XOR-decoded when the class is loaded
    static
    {
        xmlKey2 = decode("");
        xmlKey4 = decode("");
        xmlKey1 = decode("");
        xmlKey3 = decode("");
        xmlKey5 = decode("");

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
                key = 35;
                break;
            case 1:
                key = 122;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 6;
                break;
            default:
                key = 62;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public FileTransferListMessage(int type, FileTransferEntry entry)
    {
        super(type);

        // The entry is stored as given; no null check is made.
        entries.add(entry);
    }
    
    public FileTransferListMessage(int type, Node node)
    {
        super(type);
        
        Node nodeEntry;

        // Only the direct children of node are examined, not the whole document. Text and other
        // non-element children fail the name check and are skipped.
        NodeList nodesEntries = node.getChildNodes();       
        for(int i=0; i<nodesEntries.getLength(); i++)
        {
            nodeEntry = nodesEntries.item(i);
            if(nodeEntry.getNodeName().compareTo(tagNames[2])!=0)
                continue;
            
            // A new entry is created for every matching child even if none of its fields are
            // present, so the list grows by exactly one per matching child.
            FileTransferEntry entry = new FileTransferEntry();
            
            NodeList nodesData = nodesEntries.item(i).getChildNodes();
            // If a field name occurs more than once, its setter is called again with the later
            // value.
            for(int j=0; j<nodesData.getLength(); j++)
            {
                Node nodeData = nodesData.item(j);
                
                // A field element without a child node leaves that setter uncalled. The password
                // is passed as a char array, the other fields as strings.
                if(nodeData.getNodeName().compareTo(tagNames[1])==0 && nodeData.getFirstChild()!=null)
                    entry.setPath(nodeData.getFirstChild().getNodeValue().trim());
                else if(nodeData.getNodeName().compareTo(tagNames[3])==0 && nodeData.getFirstChild()!=null)
                    entry.setHost(nodeData.getFirstChild().getNodeValue().trim());
                else if(nodeData.getNodeName().compareTo(tagNames[4])==0 && nodeData.getFirstChild()!=null)
                    entry.setUser(nodeData.getFirstChild().getNodeValue().trim());
                else if(nodeData.getNodeName().compareTo(tagNames[0])==0 && nodeData.getFirstChild()!=null)
                    entry.setPassword(nodeData.getFirstChild().getNodeValue().trim().toCharArray());
                
            }
            // Appended only after all of the child's fields have been scanned.
            entries.add(entry);
        }
    }

    public final List<FileTransferEntry> getEntries()
    {
        return entries;
    }

    private static final String xmlKey1;
    private static final String xmlKey2;
    private static final String xmlKey3;
    private static final String xmlKey4;
    private static final String xmlKey5;
}
