/*
 * Parses XML into DOM Documents, either directly through parseDoc or through a Builder that first
 * takes an input and then parses, optionally running an XPath action on the result. Every parse
 * goes through a factory with external entity and DTD loading switched off, and it closes the
 * stream it reads.
 */
package com.calravel.commons.xml.dom;

import com.annimon.stream.Exceptional;
import com.annimon.stream.function.ThrowableSupplier;
import com.google.common.io.ByteSource;
import com.calravel.commons.func.ThrowableBiFunction;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Dom {
	public static Document parseDoc(String xmlStr) throws IOException, ParserConfigurationException, SAXException {
		return parseDoc(xmlStr, "UTF-8");
	}

	public static Document parseDoc(String xmlStr, String encoding) throws IOException, ParserConfigurationException, SAXException {
		// An unknown encoding name makes getBytes throw UnsupportedEncodingException, which is an
		// IOException.
		return parseDoc(ByteSource.wrap(xmlStr.getBytes(encoding)).openBufferedStream());
	}

	public static Document parseDoc(InputStream input) throws IOException, ParserConfigurationException, SAXException {
		// Try-with-resources closes the caller's stream after parsing, whether the parse succeeds
		// or fails.
		try (InputStream in = input) {
			return newDocumentBuilderFactory().newDocumentBuilder().parse(in);
		}
	}

	public static Builder.InputSelector with() {
		return new Builder().inputSelector;
	}

	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities and DTDs from being loaded while parsing
		for (String feature : new String[]{
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"}) {
			// A rejected feature keeps that parser's default, and the loop moves on to the next
			// feature.
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException ignored) {
				// feature not supported by this parser
			}
		}
		return factory;
	}

	public static class Builder {
		final InputSelector inputSelector = new InputSelector();
		/**
		 * Set by an input method and called on each parse, so it must be set before parsing.
		 * String inputs open a new stream on each call, while an InputStream input returns the
		 * same stream, which the first parse closes.
		 */
		private ThrowableSupplier<InputStream, IOException> inSup;

		public final class InputSelector {
			public Builder input(String xmlStr, String encoding) {
				return input(() -> ByteSource.wrap(xmlStr.getBytes(encoding)).openBufferedStream());
			}

			public Builder input(String xmlStr) {
				return input(xmlStr, "UTF-8");
			}

			public Builder input(InputStream in) {
				return input(() -> in);
			}

			public Builder input(ThrowableSupplier<InputStream, IOException> inputStreamSupplier) {
				inSup = inputStreamSupplier; return Builder.this;
			}

			private InputSelector() {}
		}

		public Document parseDocument() throws ParserConfigurationException, IOException, SAXException {
			try (InputStream in = inSup.get()) {
				return newDocumentBuilderFactory().newDocumentBuilder().parse(in);
			}
		}

		/**
		 * Any exception from opening or parsing is caught in the returned Exceptional instead of
		 * being thrown.
		 */
		public Exceptional<Document> tryParseDocument() {
			return Exceptional.of(this::parseDocument);
		}

		private XPath xpath() {return XPathFactory.newInstance().newXPath();}

		public <T> Exceptional<T> tryParseWithXpath(ThrowableBiFunction<Document, XPath, T, XPathException> action) {
			// The action runs only after a successful parse, and its exception lands in the same
			// Exceptional as a parse failure.
			return tryParseDocument().map((doc) -> action.apply(doc, xpath()));
		}

		public <T> T parseWithXpath(ThrowableBiFunction<Document, XPath, T, XPathException> action)
				throws IOException, SAXException, ParserConfigurationException, XPathException {
			return action.apply(parseDocument(), xpath());
		}

		public Builder() {}
	}
}
