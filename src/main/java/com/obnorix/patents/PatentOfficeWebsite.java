package com.obnorix.patents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Patent Office Website.
 * 
 * @category Representation
 */
class PatentOfficeWebsite {
	/**
	 * Patent website URL prefix.
	 */
	private static final String PATENT_IMAGE_WEBSITE_PREFIX = "patimg";

	/**
	 * Patent application website URL prefix.
	 */
	private static final String APPLICATION_IMAGE_WEBSITE_PREFIX = "aiw";

	/**
	 * Patent website common domain suffix.
	 */
	private static final String PATENT_IMAGE_WEBSITE_SUFFIX = "uspto.gov";

	/**
	 * Constructor.
	 */
	public PatentOfficeWebsite() {
	}

	/**
	 * Get Patent document from patent office website.
	 * 
	 * @param documentNumber
	 * @return Returns the Patent document for given patent document number.
	 */
	public PatentDocument getDocument(String documentNumber) {
		// our patent image data
		String patentPage = fetchPatentImagePage(documentNumber);
		int pageCount = patentPageCount(patentPage);
		URL patentImageURL = patentImageURL(patentPage, documentNumber);

		if (new PatentDocumentNumber(documentNumber).isPatentApplication()) {
			return new PatentApplication(documentNumber, pageCount,
				patentImageURL);
		}

		return new Patent(documentNumber, pageCount, patentImageURL);
	}

	/**
	 * Return total number of pages for patent in website page.
	 * 
	 * @param patentPage Patent website page with page number meta-data.
	 * @return Returns the total number of pages in patent document.
	 */
	protected int patentPageCount(String patentPage) {
		// The page count sits in a marker such as "-- NumPages=12 --", and the text between the
		// markers is parsed, so this example gives 12.
		final String NUMBER_OF_PAGES_PREFIX = "-- NumPages=";
		final String NUMBER_OF_PAGES_SUFFIX = " --";

		// The result stays 0 when either marker is missing or the text between them is not an
		// integer, and callers then fetch no pages.
		int pageCount = 0;

		int pageIndex = patentPage.indexOf(NUMBER_OF_PAGES_PREFIX);
		if (pageIndex != -1) {
			try {
				String pageCountString =
					patentPage.substring(pageIndex + NUMBER_OF_PAGES_PREFIX
						.length());

				if (pageCountString != null) {
					int pageCountEnd = pageCountString.indexOf(
						NUMBER_OF_PAGES_SUFFIX);
					if (pageCountEnd != -1) {
						String pageCountNumber =
							pageCountString.substring(0, pageCountEnd);

						if (pageCountNumber != null) {
							pageCount = Integer.parseInt(pageCountNumber);
						}
					}
				}
			}
			catch (NumberFormatException e) {
			}
		}

		return pageCount;
	}

	/**
	 * Return patent image URL from patent website page HTML source.
	 * 
	 * @param patentPage HTML source of patent website.
	 * @param documentNumber The document number of the desired patent.
	 * @return Returns the URL of the first page image of the patent.
	 */
	protected URL patentImageURL(String patentPage, String documentNumber) {
		// The text after <embed src=" up to the next space is appended to the host URL for this
		// document type; when either marker is missing the result is null.
		final String DOCUMENT_PREFIX = "<embed src=\"";
		final String DOCUMENT_SUFFIX = " ";

		URL imageURL = null;

		int documentIndex = patentPage.indexOf(DOCUMENT_PREFIX);
		if (documentIndex != -1) {
			String documentString =
				patentPage.substring(documentIndex + DOCUMENT_PREFIX.length());

			if (documentString != null) {
				int documentEnd = documentString.indexOf(DOCUMENT_SUFFIX);
				if (documentEnd != -1) {
					// The number is parsed again here to choose the host, and an invalid number
					// throws IllegalArgumentException.
					PatentDocumentNumber documentID =
						new PatentDocumentNumber(documentNumber);
					imageURL = imageURLForPatentDocumentNumber(documentID,
						documentString.substring(0, documentEnd));
				}
			}
		}

		return imageURL;
	}

	/**
	 * Get patent image page from patent office website.
	 * 
	 * @param patentNumber
	 * @return Returns the content of the primary image page for given patent.
	 */
	private String fetchPatentImagePage(String patentNumber) {
		// Numbers shorter than two characters, or null, throw IllegalArgumentException before any
		// request is made.
		PatentDocumentNumber patentDocumentNumber =
			new PatentDocumentNumber(patentNumber);

		URL serverURL = imageURLForPatentDocumentNumber(patentDocumentNumber);

		// fetch image page for our patent
		String page = null;
		try {
			StringBuffer result = new StringBuffer();

			BufferedReader reader = null;
			try {
				reader =
					new BufferedReader(new InputStreamReader(serverURL
						.openStream()));

				String line = null;
				// readLine drops line breaks, so the page becomes one string and markers that span
				// lines are still found.
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
			}
			catch (IOException ex) {
				// A read failure is reported and rethrown, so no partly read page is parsed.
				System.err.println("Cannot retrieve contents of: "
					+ serverURL);
				throw ex;
			}
			finally {
				if (reader != null) {
					reader.close();
				}
			}

			page = result.toString();
		}
		catch (IOException e) {
			// A failure to open or read the page reaches the caller.
			throw new UncheckedIOException(e);
		}

		return page;
	}

	/**
	 * Get url to patent image web page.
	 * 
	 * @param documentID Business object description of patent document number.
	 * @return Returns the URL of the patent document image page on patent
	 *         office website.
	 */
	private URL imageURLForPatentDocumentNumber(PatentDocumentNumber documentID) {

		// Patents get a leading zero after Docid= and applications do not, so patent 1234567 gives
		// "/.piw?Docid=01234567&idkey=NONE".
		String suffix = "/";
		if (documentID.isPatent()) {
			suffix += ".piw?Docid=0";
		}
		else if (documentID.isPatentApplication()) {
			suffix += ".aiw?Docid=";
		}

		suffix += documentID.toString();
		suffix += "&idkey=NONE";

		return imageURLForPatentDocumentNumber(documentID, suffix);
	}

	/**
	 * Get url to patent image web page.
	 * 
	 * @param documentID Business object description of patent document number.
	 * @param suffix Path and query appended to the host name.
	 * @return Returns the URL of the patent document image page on patent
	 *         office website.
	 */
	private URL imageURLForPatentDocumentNumber(PatentDocumentNumber documentID,
		String suffix) {

		/*
		 * Host number depends on the last two digits of the document number:
		 * ending in 00-49 --> host 1, ending in 50-99 --> host 2
		 */

		URL url = null;

		String urlString = "http://";
		if (documentID.isPatent()) {
			urlString += PATENT_IMAGE_WEBSITE_PREFIX;
		}
		else if (documentID.isPatentApplication()) {
			urlString += APPLICATION_IMAGE_WEBSITE_PREFIX;
		}
		else {
			throw new IllegalArgumentException("Unknown patent document type");
		}

		// The host comes from the last two characters: 1234567 ends in 67 and goes to host 2,
		// while a number ending in 05 goes to host 1. Non-digit trailing characters make
		// Integer.valueOf throw NumberFormatException.
		String patentNumberString = documentID.toString();
		if (patentNumberString.length() > 2) {
			patentNumberString =
				patentNumberString.substring(patentNumberString.length() - 2);
		}
		int patentNumber = Integer.valueOf(patentNumberString).intValue();

		urlString += (patentNumber % 100 < 50 ? "1" : "2");
		urlString += ".";
		urlString += PATENT_IMAGE_WEBSITE_SUFFIX;
		urlString += suffix;

		try {
			url = new URL(urlString);
		}
		catch (MalformedURLException e) {
			// A malformed URL is printed and null is returned.
			e.printStackTrace();
		}

		return url;
	}
}
