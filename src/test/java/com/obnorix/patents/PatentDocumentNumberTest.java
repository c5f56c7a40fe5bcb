package com.obnorix.patents;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Document number rules.
 */
public class PatentDocumentNumberTest {
	/**
	 * Up to seven characters is a patent, longer an application.
	 */
	@Test
	public void typeFollowsLength() {
		PatentDocumentNumber patent = new PatentDocumentNumber("1234567");
		PatentDocumentNumber application = new PatentDocumentNumber("12345678");

		assertTrue(patent.isPatent());
		assertFalse(patent.isPatentApplication());
		assertTrue(application.isPatentApplication());
		assertFalse(application.isPatent());
	}

	/**
	 * A number under two characters is refused.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void refusesUnderTwoCharacters() {
		new PatentDocumentNumber("1");
	}
}
