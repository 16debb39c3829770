package com.vp.beans;

/**
 * The file name container.
 */
public class FileName {
	
	/** The file base name. */
	private final String baseName;
	
	/** The file extension. */
	private final String extension;
	
	/** The file full path. */
	private final String path;

	/**
	 * Instantiates a new file name container.
	 * 
	 * @param baseName The file base name
	 * @param extension The file extension
	 * @param path The file full path
	 */
	public FileName(String baseName, String extension, String path) {
		this.baseName = baseName;
		this.extension = extension;
		this.path = path;
	}

	/**
	 * Gets the file base name.
	 * 
	 * @return The file base name
	 */
	public String getBaseName() {
		return baseName;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return The file name
	 */
	public String getFileName() {
		// The dot is added only when there is an extension. "clip" with "mp4" gives "clip.mp4",
		// and with null gives "clip".
		String fileName = baseName;
		if (extension != null)
			fileName += ("." + extension);
		return fileName;
	}

	/**
	 * Gets the file full path.
	 * 
	 * @return The file full path
	 */
	public String getPath() {
		// The path is stored as given and is not built from the base name and extension.
		return path;
	}
}
