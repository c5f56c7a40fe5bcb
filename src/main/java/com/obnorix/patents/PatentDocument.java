package com.obnorix.patents;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.IOException;

/**
 * Base patent document entity.
 * 
 * @category Model
 */
abstract class PatentDocument {
	/**
	 * Get document number.
	 * 
	 * @return Returns the patent document number.
	 */
	public abstract PatentDocumentNumber getDocumentNumber();

	/**
	 * Get document page count.
	 * 
	 * @return Returns the number of pages in the patent document.
	 */
	public abstract int getPageCount();

	/**
	 * Get page image.
	 * 
	 * @param page Page number for image.
	 * @return Returns the patent document page image for given page number.
	 * @throws IOException
	 * @throws DocumentException
	 */
	public abstract Image getImage(int page)
		throws DocumentException, IOException;
}
