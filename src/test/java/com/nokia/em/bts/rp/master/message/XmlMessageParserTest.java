/*
 * Tests check the message layer in two ways: XmlMessageParser.parseMessage turns an HttpMessage
 * reply body into a message, and the message classes are built straight from a DOM Element made by
 * XmlFileUtils.parseXmlString. A body the parser cannot use gives null, while a body that is not
 * well-formed, or an element with a child a class does not expect, raises InstantiationException.
 * Each test builds its own parser or message, so no state is shared.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.connection.HttpMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;
import com.nokia.em.bts.rp.master.tool.XmlFileUtils;

/**
 * The element names and status words are hidden strings that stay empty, so no real element matches them.
 */
class XmlMessageParserTest {

    /**
     * Gives the root element of the text, which is the node each message constructor takes.
     */
    private static Element xml(String text) {
        return XmlFileUtils.parseXmlString(text);
    }

    @Test
    void replyBodyWithoutTheHiddenRootNameGivesNoMessage() throws Exception {
        // The body is well-formed but its root is not the name the parser looks for, so the result
        // is null, not an exception.
        HttpMessage reply = new HttpMessage(200, "<reply><header><type>3</type><count>1</count></header><list/></reply>");
        assertNull(new XmlMessageParser().parseMessage(reply));
    }

    @Test
    void replyNamingAnExternalDtdIsParsedWithoutReadingIt(@TempDir Path folder) throws Exception {
        // No reply.dtd is ever written into the fresh temp folder, so a parser that fetched the
        // DOCTYPE's file would fail, and the null result is reached only if the parser does not
        // read it.
        String dtd = folder.resolve("reply.dtd").toUri().toString();
        HttpMessage reply = new HttpMessage(200, "<!DOCTYPE reply SYSTEM \"" + dtd + "\"><reply><header/></reply>");
        assertNull(new XmlMessageParser().parseMessage(reply));
    }

    @Test
    void malformedReplyIsRefused() {
        HttpMessage reply = new HttpMessage(200, "<reply><header></reply>");
        // The header element is never closed, so the body is not well-formed, and the parser
        // throws instead of returning null.
        assertThrows(InstantiationException.class, () -> new XmlMessageParser().parseMessage(reply));
    }

    @Test
    void unexpectedChildElementIsRefused() {
        // Mixed content: the text is accepted, but the child element makes both constructors
        // refuse the node.
        Element node = xml("<message>text<unexpected/></message>");
        assertThrows(InstantiationException.class, () -> new ElementMessage(1, node));
        assertThrows(InstantiationException.class, () -> new FileEntryListMessage(1, node));
    }

    @Test
    void textOnlyNodesGiveEmptyMessages() throws Exception {
        // With no child elements, both constructors succeed, and -1 is the value left when no code
        // or status was read.
        Element node = xml("<message>text</message>");
        ElementMessage element = new ElementMessage(1, node);
        assertTrue(element.isEmpty());
        assertEquals(-1, element.getCode());
        FileEntryListMessage list = new FileEntryListMessage(1, node);
        assertEquals(-1, list.getStatus());
        assertTrue(list.getEntries().isEmpty());
    }

    @Test
    void missingStatusElementGivesCode34() throws Exception {
        // The only child is not the element these classes look for, so all four classes fall back
        // to the same code, 34.
        Element node = xml("<message><status>ok</status></message>");
        assertEquals(34, new ErrorCodeMessage(1, node).getCode());
        assertEquals(34, new ListMessage(1, node).getCode());
        assertEquals(34, new StatusDetailMessage(1, node).getCode());
        assertEquals(34, new ParsedMessage(1, node).getResultCode());
    }

    @Test
    void transferRequestNamesEntryTypeAndOptionalOffsetAndLength() {
        FileTransferEntry entry = new FileTransferEntry();
        entry.setPath("/log".toCharArray());
        entry.setUser("user");
        entry.setHost("host");
        entry.setPassword("secret".toCharArray());
        // the request's markup is hidden strings that stay empty: the values stand side by side
        assertEquals("/loguserhostsecret7", new TransferMessage(1, entry, 7).describe());
        // The long literal picks a different constructor from the int one, and its output adds the
        // path again before 512.
        assertEquals("/loguserhostsecret7/log512", new TransferMessage(1, entry, 7, 512L).describe());
        // The int literal adds only its number, 128, after the type 7.
        assertEquals("/loguserhostsecret7128", new TransferMessage(1, entry, 7, 128).describe());
    }
}
