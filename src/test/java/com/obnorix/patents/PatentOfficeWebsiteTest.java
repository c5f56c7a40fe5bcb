package com.obnorix.patents;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Reading the patent office image page.
 */
public class PatentOfficeWebsiteTest {
	/**
	 * Website under test.
	 */
	private final PatentOfficeWebsite website = new PatentOfficeWebsite();

	/**
	 * The page count stands between the NumPages markers, and is 0 otherwise.
	 */
	@Test
	public void pageCountIsReadBetweenMarkers() {
		assertEquals(12, website.patentPageCount("<!-- NumPages=12 -->"));
		assertEquals(0, website.patentPageCount("<html></html>"));
		assertEquals(0, website.patentPageCount("<!-- NumPages=twelve -->"));
	}

	/**
	 * The image address goes to the host of the document's type and last two digits.
	 */
	@Test
	public void imageURLHostFollowsTypeAndEnding() {
		final String PAGE = "<embed src=\"/.img?PageNum=1&Type=tif\" width=\"100%\">";

		assertEquals("http://patimg2.uspto.gov/.img?PageNum=1&Type=tif\"", website
			.patentImageURL(PAGE, "1234567").toString());
		assertEquals("http://aiw1.uspto.gov/.img?PageNum=1&Type=tif\"", website
			.patentImageURL(PAGE, "20060012345").toString());
	}
}
