package com.obnorix.patents;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.IOException;
import java.net.URL;

/**
 * Patent Office Page Image.
 * 
 * @category Model
 */
class PatentOfficeImage {
	/**
	 * Image URL.
	 */
	private URL url = null;

	/**
	 * Constructor.
	 * 
	 * @param imageURL URL for image.
	 */
	public PatentOfficeImage(URL imageURL) {
		url = imageURL;
	}

	/**
	 * Get Image.
	 * 
	 * @return Returns the patent office document image.
	 * @throws IOException
	 * @throws DocumentException
	 */
	public Image getImage()
		throws DocumentException, IOException {
		// Each call downloads and decodes the image again, and network or format failures reach
		// the caller.
		return Image.getInstance(url);
	}
}
