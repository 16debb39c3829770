package com.torvazo.common.beans;

/**
 * A cached thumbnail: the file it was made from, that file's size and the image bytes.
 */
public class CacheEntry {

	/*
	 * Attributes
	 */
	private String filePath;
	private long fileSize;
	private byte[] thumb;

	/*
	 * Constructor
	 */
	public CacheEntry(String filePath, long fileSize, byte[] thumb) {
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.thumb = thumb;
	}

	/*
	 * Getters
	 */
	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public byte[] getThumb() {
		return thumb;
	}

}
