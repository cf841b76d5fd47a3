/*
 * Data holder for a named group of ImageItem entries; count starts at 0, kept apart from
 * imageList.
 */
package com.draritra.mender.component.photoalbum;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
