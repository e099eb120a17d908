/*
 * Tests check the XmlFileUtils helpers on files in a JUnit temp folder: archive detection by magic
 * bytes for gzip, xz and zip, gzip decoding into a given target, gzip compression into a file
 * named by a suffix, and XML parsing from strings, files and paths. Fixtures are written with the
 * JDK's GZIP and Zip streams and the XZ library's XZOutputStream, all over the same CONTENT bytes,
 * so round trips compare byte for byte. @TempDir gives each test a fresh folder, so no files carry
 * over.
 */
package com.nokia.em.bts.rp.master.tool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

class XmlFileUtilsTest {

    /**
     * The content is ASCII and has no whitespace between tags, so the platform charset gives the
     * same bytes, and the root's first child is an element.
     */
    private static final byte[] CONTENT = "<log><line>started</line></log>".getBytes();

    @TempDir
    Path folder;

    /**
     * Closing the stream in try-with-resources writes the gzip trailer before the file is read
     * back.
     */
    private File gzip(String name) throws Exception {
        File file = folder.resolve(name).toFile();
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(CONTENT);
        }
        return file;
    }

    /**
     * Files.write creates the file or truncates an existing one before writing.
     */
    private File write(String name, byte[] bytes) throws Exception {
        return Files.write(folder.resolve(name), bytes).toFile();
    }

    @Test
    void archivesAreToldByTheirMagicBytes() throws Exception {
        File gz = gzip("a.gz");
        File xz = folder.resolve("a.xz").toFile();
        try (OutputStream out = new XZOutputStream(new FileOutputStream(xz), new LZMA2Options())) {
            out.write(CONTENT);
        }
        File zip = folder.resolve("a.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A zip stream needs an entry opened before any data is written.
            out.putNextEntry(new ZipEntry("a"));
            out.write(CONTENT);
        }
        assertTrue(XmlFileUtils.isGzipFile(gz));
        assertTrue(XmlFileUtils.isXzFile(xz));
        assertTrue(XmlFileUtils.isZipFile(zip));
        // Each check rejects the other two formats, so the signatures do not overlap.
        assertFalse(XmlFileUtils.isGzipFile(xz));
        assertFalse(XmlFileUtils.isXzFile(zip));
        assertFalse(XmlFileUtils.isZipFile(gz));

        // A lone 0x1f is only the first byte of the gzip signature 1f 8b. This case and the
        // directory both test input too short or unreadable to hold a signature, and all checks
        // must return false.
        File shortFile = write("short", new byte[] { 0x1f });
        for (File file : new File[] { folder.toFile(), shortFile }) {
            assertFalse(XmlFileUtils.isGzipFile(file));
            assertFalse(XmlFileUtils.isXzFile(file));
            assertFalse(XmlFileUtils.isZipFile(file));
        }
    }

    @Test
    void gzipFileIsDecodedIntoTheTarget() throws Exception {
        File target = folder.resolve("plain.xml").toFile();
        // On success, decodeFile returns the very target object it was given.
        assertSame(target, XmlFileUtils.decodeFile(gzip("log.xml.gz"), target));
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
        // Plain, uncompressed content is not decoded, and the result is null.
        assertNull(XmlFileUtils.decodeFile(write("plain", CONTENT), target));
    }

    @Test
    void compressWithSuffixWritesAGzipBesideTheSource() throws Exception {
        File source = write("log.xml", CONTENT);
        File compressed = XmlFileUtils.compressWithSuffix(source, ".gz");
        // The output file's path is the source path with the suffix appended.
        assertEquals(source.getPath() + ".gz", compressed.getPath());
        File target = folder.resolve("back.xml").toFile();
        // Decoding the compressed file restores the original bytes, which shows the output is
        // gzip.
        XmlFileUtils.decodeFile(compressed, target);
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));

        // A null source or an empty suffix gives null, not an exception.
        assertNull(XmlFileUtils.compressWithSuffix(null, ".gz"));
        assertNull(XmlFileUtils.compressWithSuffix(source, ""));
    }

    @Test
    void xmlIsParsedFromStringsAndFiles() throws Exception {
        assertEquals("log", XmlFileUtils.parseXmlString(new String(CONTENT)).getNodeName());
        String path = write("log.xml", CONTENT).getPath();
        // The file and path loaders both return the root element, whose first child is line.
        assertEquals("line", XmlFileUtils.loadXmlFile(path).getFirstChild().getNodeName());
        assertEquals("line", XmlFileUtils.loadXmlPath(path).getFirstChild().getNodeName());

        // Text that is not XML makes both loaders return null instead of throwing.
        String notXml = write("notes.txt", "not xml".getBytes()).getPath();
        assertNull(XmlFileUtils.loadXmlFile(notXml));
        assertNull(XmlFileUtils.loadXmlPath(notXml));
    }
}
