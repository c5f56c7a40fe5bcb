package com.obnorix.patents;

/**
 * Patent Document Number.
 * 
 * @category Model
 */
class PatentDocumentNumber {
	/**
	 * Document number.
	 */
	private String id = null;

	/**
	 * Constructor.
	 * 
	 * @param aNumber Document number.
	 */
	public PatentDocumentNumber(String aNumber) {
		final int MINIMUM_ID_SIZE = 2;
		// At least two characters are required, so the host choice always has two trailing
		// characters to read.
		if (aNumber == null || aNumber.length() < MINIMUM_ID_SIZE) {
			throw new IllegalArgumentException(
				"Invalid patent document number");
		}

		id = aNumber;
	}

	/**
	 * Check Patent Status.
	 * 
	 * @return Returns true if the document number retrieves a Patent and false
	 *         otherwise.
	 */
	public boolean isPatent() {
		// Length alone sets the type: up to seven characters is a patent and anything longer is an
		// application, so exactly one check holds.
		final int PATENT_ID_SIZE = 7;
		return id.length() <= PATENT_ID_SIZE;
	}

	/**
	 * Check Patent Application Status.
	 * 
	 * @return Returns true if the document number retrieves a Patent
	 *         Application and false otherwise.
	 */
	public boolean isPatentApplication() {
		final int PATENT_ID_SIZE = 7;
		return id.length() > PATENT_ID_SIZE;
	}

	/**
	 * Get document number as integer.
	 * 
	 * @return Returns the document number as an int, or 0 if it is not
	 *         numeric.
	 */
	public int intValue() {
		int value = 0;
		try {
			// Non-numeric text, or text outside int range, yields 0.
			value = Integer.parseInt(id);
		}
		catch (NumberFormatException e) {
		}

		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return id;
	}
}
