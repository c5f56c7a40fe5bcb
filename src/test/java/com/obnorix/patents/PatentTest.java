package com.obnorix.patents;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.net.URL;

import org.junit.Test;

/**
 * Page image addresses of a patent.
 */
public class PatentTest {
	/**
	 * The page asked for replaces PageNum, and the parameters after it are kept.
	 * 
	 * @throws Exception
	 */
	@Test
	public void pageNumberIsRewritten() throws Exception {
		PatentOfficeStandIn.start();
		Patent patent = new Patent("1234567", 3, new URL(
			"http://patimg2.uspto.gov/.img?PageNum=1&Docid=01234567"));

		assertNotNull(patent.getImage(3));
		try {
			patent.getImage(4);
			fail("Page 4 of a 3 page patent was fetched.");
		}
		catch (FileNotFoundException e) {
		}
	}

	/**
	 * Without a parameter after PageNum there is no image.
	 * 
	 * @throws Exception
	 */
	@Test
	public void noParameterAfterPageNumberGivesNoImage() throws Exception {
		assertNull(new Patent("1234567", 3, new URL(
			"http://patimg2.uspto.gov/.img?Docid=01234567&PageNum=1")).getImage(1));
	}
}
