package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.util.file.FileOutput;
import com.nokia.em.poseidon.util.file.FileStreams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Helper for XML file access.
 */
public class XmlFileUtils {

	private static final String[] TEXT = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "" });

	private static Logger log = Logger.getLogger(XmlFileUtils.class);

	private XmlFileUtils() {
		// no construction
	}

	/** Reverses the XOR masking of the stored texts. **/
	private static String[] decode(String[] encoded) {
		int[] key = { 107, 6, 1, 22, 103 };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * transform document node into a string
	 * 
	 * @param node
	 * @return node as string, empty "" in case of problems
	 */
	public static final String nodeToString(Node node) {
		TransformerFactory transFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transFactory.newTransformer();
			transformer.setOutputProperty(TEXT[2], TEXT[1]);
			DOMSource source = new DOMSource(node);
			StringWriter buffer = new StringWriter();
			StreamResult result = new StreamResult(buffer);
			transformer.transform(source, result);
			return buffer.toString();
		} catch (Exception e) {
			log.error(TEXT[0], e);
			return "";
		}
	}

	/**
	 * parse XML-DOM from string (XML as string)
	 * 
	 * @param xmlString
	 *            whole valid XML document as string
	 * @return root element of parsed document or null in case of error.
	 */
	public static final Element parseXmlString(String xmlString) {
		return parseXml(new InputSource(new StringReader(xmlString)));
	}

	public static final Element loadXmlFile(String path) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(path);
			InputSource source = new InputSource(is);
			return parseXml(source);
		} catch (Exception e) {
			log.error(TEXT[10] + path + "", e);
		} finally {
			FileStreams.closeQuietly(is);
		}
		return null;
	}

	public static final Element parseXml(InputSource is) {
		DocumentBuilder documentBuilder = null;

		Document doc = null;

		try {
			DocumentBuilderFactory documentBuilderFactory = createDocumentBuilderFactory();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			doc = documentBuilder.parse(is);
			doc.getDocumentElement().normalize();
			return doc.getDocumentElement();
		} catch (Exception e) {
			log.error(TEXT[11], e);
		}

		return null;
	}

	/**
	 * parses XML-DOM a file represented by its path.
	 * 
	 * @param path
	 * @return root element of parsed document or null in case of error.
	 */
	public static final Element loadXmlPath(String path) {

		FileInputStream fis = null;
		Document doc = null;

		try {
			DocumentBuilderFactory documentBuilderFactory = createDocumentBuilderFactory();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			fis = new FileInputStream(path);
			doc = documentBuilder.parse(fis);
			FileStreams.closeQuietly(fis);
			doc.getDocumentElement().normalize();
			return doc.getDocumentElement();
		} catch (Exception e) {
			log.error(TEXT[7], e);
		} finally {
			FileStreams.closeQuietly(fis);
		}
		return null;
	}

	/** Creates a parser factory that does not resolve external entities or DTDs. **/
	private static DocumentBuilderFactory createDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		documentBuilderFactory.setExpandEntityReferences(false);
		return documentBuilderFactory;
	}

	/**
	 * Decode existing archive file to temp directory for working. Caller can use file as long as it wants, but it is
	 * automatically declared to removal on exit.
	 * 
	 * @param archive
	 *            file for decoding.
	 * @return decoded file or null if failure.
	 */
	public static File decodeToTemp(File archive) {
		return createDecodedTemp(archive, TEXT[12]);
	}

	/**
	 * Decode existing archive file to temp directory for working. Caller can use file as long as it wants, but it is
	 * automatically declared to removal on exit.
	 * 
	 * @param archive
	 *            file for decoding.
	 * @return decoded file or null if failure.
	 */
	public static File decodeXzToTemp(File archive) {
		return createDecodedTemp(archive, TEXT[20]);
	}

	/** Helper to create a temporary decoded file out of zipped file. **/
	private static File createDecodedTemp(File file, String requestedParser) {
		File target = null;
		try {
			target = File.createTempFile(TEXT[18], TEXT[19]);
			target.deleteOnExit();
			return copyDecoded(file, requestedParser, target);
		} catch (IOException e) {
			log.error(TEXT[17], e);
			return null;
		}

	}

	/**
	 * decodes gzip or xz file into target file and returns it. Returns null in failures. Original file is not deleted.
	 * 
	 * @param zipFile
	 *            archive to decode, detected as xz or gzip file.
	 * @param target
	 *            file to decode in. Can be any valid file that is ready be written for.
	 * @return decoded file or null in case of problems or unsupported file. Note that returned file is exactly the
	 *         target file, that is, file instance is same for both.
	 */
	public static File decodeFile(File zipFile, File target) {
		try {
			if (isXzFile(zipFile)) {
				return copyDecoded(zipFile, TEXT[5], target);
			} else if (isGzipFile(zipFile)) {
				return copyDecoded(zipFile, TEXT[3], target);
			} else {
				return null; // unsupported file
			}
		} catch (IOException e) {
			log.error(TEXT[4], e);
			return null;
		}
	}

	/** Helper for decoding from given parser to given file. **/
	private static File copyDecoded(File file, String requestedParser, File target) {
		byte[] tmpBuffer = new byte[4096];
		BufferedInputStream decodeInput = null;
		BufferedOutputStream decodeOutput = null;
		try {
			decodeInput = new BufferedInputStream(openDecodingStream(file, requestedParser));
			decodeOutput = new BufferedOutputStream(new FileOutput(target));
			int tmpCount = 0;
			while ((tmpCount = decodeInput.read(tmpBuffer)) > 0) {
				decodeOutput.write(tmpBuffer, 0, tmpCount);
			}
			decodeOutput.close();
			return target;
		} catch (IOException e) {
			log.error(TEXT[16], e);
			return null;
		} finally {
			FileStreams.closeQuietly(decodeInput);
			FileStreams.closeQuietly(decodeOutput);
		}
	}

	/** Helper to get decoding stream string alternative GZIP and XZ. **/
	private static InputStream openDecodingStream(File file, String decoding) throws IOException {
		InputStream decoder = null;
		if (TEXT[14].equals(decoding)) {
			decoder = new GZIPInputStream(new FileInputStream(file));
		} else if (TEXT[15].equals(decoding)) {
			decoder = new XZInputStream(new FileInputStream(file));
		}
		return decoder;
	}

	public static File compressGzip(File source) {
		return compressWithSuffix(source, TEXT[9]);
	}

	public static File compressWithSuffix(File source, String suffix) {
		if (source == null) {
			log.error(TEXT[21]);
			return null;
		} else if ((suffix == null) || (suffix.length() < 1) || (!suffix.endsWith(""))) {
			log.error(TEXT[22] + suffix);
			return null;
		}

		File target = new File(source.getAbsolutePath() + suffix);

		byte[] buf = new byte[4096];
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(source));
			bufferedOutputStream = new BufferedOutputStream(new GZIPOutputStream(new FileOutput(target)));

			int count = 0;
			while ((count = bufferedInputStream.read(buf)) > 0) {
				bufferedOutputStream.write(buf, 0, count);
			}
			bufferedOutputStream.close();
			return target;
		} catch (IOException e) {
			log.error(TEXT[23], e);
			if (!target.delete()) {
				target.deleteOnExit();
			}
		} finally {
			FileStreams.closeQuietly(bufferedInputStream);
			FileStreams.closeQuietly(bufferedOutputStream);
		}
		return null;
	}

	/**
	 * Helper to test if file likely is ZIP archive.
	 * 
	 * @param file
	 *            to test
	 * @return true if archive file, false for directories and files less than 4 bytes long
	 * @throws IOException
	 *             in case of problems, like file can not be read.
	 */
	public static boolean isZipFile(File file) throws IOException {
		if (file.isDirectory()) {
			return false;
		}
		if (!file.canRead()) {
			throw new IOException(TEXT[13] + file.getAbsolutePath());
		}
		if (file.length() < 4) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		int test = in.readInt();
		in.close();
		return test == 1347093252;
	}

	/**
	 * Helper to test if file likely is GZIP archive.
	 * 
	 * @param file
	 *            to test
	 * @return true if archive file, false for directories and files less than 2 bytes long
	 * @throws IOException
	 *             in case of problems, like file can not be read.
	 */
	public static boolean isGzipFile(File file) throws IOException {
		if (file.isDirectory()) {
			return false;
		}
		if (!file.canRead()) {
			throw new IOException(TEXT[8] + file.getAbsolutePath());
		}

		if (file.length() < 2) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		byte[] bytes = new byte[2];
		bytes[0] = in.readByte();
		bytes[1] = in.readByte();
		in.close();
		int test = bytes[0] & 0xFF | (bytes[1] << 8) & 0xFF00;
		return test == GZIPInputStream.GZIP_MAGIC;
	}

	/**
	 * Helper to test if file likely is XZ archive.
	 * 
	 * @param file
	 *            to test
	 * @return true if archive file, false for directories and files shorter than the XZ header magic
	 * @throws IOException
	 *             in case of problems, like file can not be read.
	 */
	public static boolean isXzFile(File file) throws IOException {
		if (file.isDirectory()) {
			return false;
		}
		if (!file.canRead()) {
			throw new IOException(TEXT[6] + file.getAbsolutePath());
		}
		if (file.length() < XZ.HEADER_MAGIC.length) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		byte[] bytes = new byte[XZ.HEADER_MAGIC.length];
		in.readFully(bytes);
		in.close();
		return Arrays.equals(bytes, XZ.HEADER_MAGIC);
	}

	/** Helper to delete file safely. **/
	public static void deleteQuietly(File temp) {
		if (temp != null) {
			if (!temp.delete()) {
				temp.deleteOnExit();
			}
		}
	}
}
