/*
 * Read-only holder for a banner's image, thumbnail, title, content and link; it exposes only
 * getters.
 */
package com.zalnolix.sdk.vo;

import android.graphics.Bitmap;

public class Banner {
	private Bitmap image;
	private Bitmap thumbnail;
	private String title;
	private String content;
	private String link;
	
	public String getContent() {
		return content;
	}
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	public String getTitle() {
		return title;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getLink() {
		return link;
	}
}
