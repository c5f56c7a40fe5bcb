package com.obnorix.patents;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.IOException;
import java.net.URL;

/**
 * Patent application.
 * 
 * @category Model
 */
class PatentApplication extends PatentDocument {
	/**
	 * Document number.
	 */
	private String id = null;

	/**
	 * Number of pages.
	 */
	private int numberOfPages = 0;

	/**
	 * Patent image URL.
	 */
	private URL imageURL = null;

	/**
	 * Constructor.
	 * 
	 * @param documentNumber
	 * @param pageCount
	 * @param images URL of page images.
	 */
	public PatentApplication(String documentNumber, int pageCount, URL images) {
		id = documentNumber;
		numberOfPages = pageCount;
		imageURL = images;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obnorix.patents.PatentDocument#getDocumentNumber()
	 */
	public PatentDocumentNumber getDocumentNumber() {
		return new PatentDocumentNumber(id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.obnorix.patents.PatentDocument#getPageCount()
	 */
	public int getPageCount() {
		return numberOfPages;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.obnorix.patents.PatentDocument#getImage(int)
	 */
	public Image getImage(int page)
		throws DocumentException, IOException {
		//
		// "PageNum=" parameter determines the image page number
		//
		final String PAGE_NUMBER = "PageNum=";

		Image image = null;

		// The page image URL comes from the stored URL by replacing its PageNum= value and keeping
		// every other part of the query.
		String url = imageURL.toString();
		int index = url.indexOf(PAGE_NUMBER);
		if (index != -1) {
			// For a URL ending in ?PageNum=1&Docid=X and page 5, the prefix runs up to PageNum=,
			// the suffix is Docid=X, and the result ends in ?PageNum=5&Docid=X.
			String suffix = url.substring(index + PAGE_NUMBER.length());
			int ampersandIndex = suffix.indexOf('&');
			// No image is fetched, and null is returned, unless some parameter follows PageNum=.
			if (ampersandIndex != -1) {
				suffix = suffix.substring(ampersandIndex + 1);

				String prefix = url.substring(0, index);

				// construct updated URL for desired page
				URL newURL =
					new URL(prefix + PAGE_NUMBER + page + "&" + suffix);

				image = new PatentOfficeImage(newURL).getImage();
			}
		}

		return image;
	}
}
