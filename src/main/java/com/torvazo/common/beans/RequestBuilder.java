package com.torvazo.common.beans;

import android.net.Uri;

import com.torvazo.common.AppUtils;
import com.torvazo.common.b.BodyEncoding;
import com.torvazo.common.b.ConnectionConfigurer;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class acts as a container for all the fields, files and types of a HTTP
 * request.
 */
public class RequestBuilder {

	/*
	 * Attributes
	 */
	private final Map headers = new HashMap();
	/**
	 * Keyed by part name, so adding a part whose name is already present replaces the earlier one.
	 */
	private final Map parts = new HashMap();
	private CacheKey cacheKey;
	private BodyEncoding bodyType;
	private ConnectionConfigurer configurer;
	private String url;

	/*
	 * Constructor
	 */
	private RequestBuilder(String url, BodyEncoding bodyEncoding, CacheKey cacheKey) {
		this.url = url;
		this.bodyType = bodyEncoding;
		this.cacheKey = cacheKey;
	}

	/*
	 * Static
	 */

	/**
	 * Factory method for building the request.
	 * 
	 * @param url
	 *            the url for the request.
	 * @return the request builder.
	 */
	public static RequestBuilder create(String url) {
		return create(url, BodyEncoding.NONE);
	}

	/**
	 * Factory method for building the request.
	 * 
	 * @param url
	 *            the url for the request.
	 * @param bodyType
	 *            the body type: none, encoded, multipart.
	 * @return the request builder.
	 */
	public static RequestBuilder create(String url, BodyEncoding bodyType) {
		return new RequestBuilder(url, bodyType, null);
	}

	public static RequestBuilder create(String url, BodyEncoding bodyType, CacheKey cacheKey) {
		return new RequestBuilder(url, bodyType, cacheKey);
	}

	/*
	 * Core methods
	 */

	/**
	 * Adds a part to the request.
	 * 
	 * @param part
	 *            the part to add to the current request.
	 * @return a reference to this builder.
	 */
	public RequestBuilder addPart(RequestParam part) {
		parts.put(part.getName(), part);
		return this;
	}

	/**
	 * Adds or appends a query param at the end of the url.
	 * 
	 * @param name
	 *            the name of the query param to add.
	 * @param value
	 *            the value of the query param to add.
	 * @return a reference to this builder.
	 */
	public RequestBuilder appendQueryParam(String name, String value) {
		// Re-parses the current url on every call, so appends accumulate; Uri.Builder encodes the
		// value and never replaces an existing parameter of the same name.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter(name, value);
		this.url = builder.build().toString();
		return this;

	}

	/*
	 * Getters
	 */

	/**
	 * Retrieves the url for this request.
	 * 
	 * @return the url for this request.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Retrieves the body type for this request.
	 * 
	 * @return the body type for this request.
	 */
	public BodyEncoding getBodyType() {
		return bodyType;
	}

	/**
	 * Retrieves the cache key for this request.
	 * 
	 * @return the cache key for this request.
	 */
	public CacheKey getCacheKey() {
		return cacheKey;
	}

	/**
	 * Retrieves the connection configurer.
	 * 
	 * @return the connection configurer.
	 */
	public ConnectionConfigurer getConfigurer() {
		return configurer;
	}

	/*
	 * Helper methods
	 */

	/**
	 * Updates the current builder to include a token parameter at the end of
	 * the url.
	 * 
	 * @return a reference to this builder.
	 */
	public RequestBuilder withToken() {
		// Each call appends another random token, so calling twice leaves two token parameters in
		// the url.
		return appendQueryParam("token", AppUtils.generateRandomId());
	}

	/**
	 * Infers the body type based on the request parts.
	 * 
	 * @return a reference to this builder.
	 */
	public RequestBuilder updateBodyType() {
		// Overrides any type passed to create. A single multipart part makes the whole body
		// MULTIPART; no parts gives EMPTY rather than the NONE default.
		if (hasParts()) {
			if (hasMultipartPart()) {
				bodyType = BodyEncoding.MULTIPART;
			} else {
				bodyType = BodyEncoding.ENCODED;
			}
		} else {
			bodyType = BodyEncoding.EMPTY;
		}
		return this;
	}

	/**
	 * Retrieves the headers for the request.
	 * 
	 * @return the headers for the request.
	 */
	public RequestHeader[] getHeaders() {
		Collection values = headers.values();
		// The array is presized to the map, so toArray fills and returns it directly.
		return (RequestHeader[]) values.toArray(new RequestHeader[values.size()]);
	}

	/**
	 * Checks if this request contains any parts.
	 * 
	 * @return true if this request contains any parts.
	 */
	public boolean hasParts() {
		return !parts.isEmpty();
	}

	/**
	 * Checks if this request contains file/multipart parts.
	 * 
	 * @return true if this request contains file/multipart parts.
	 */
	public boolean hasMultipartPart() {
		Collection values = parts.values();
		for (Iterator it = values.iterator(); it.hasNext();) {
			RequestParam param = (RequestParam) it.next();
			if (param.isBinary()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Retrieves the parts for the request.
	 * 
	 * @return the parts for the request.
	 */
	public RequestParam[] getParams() {
		Collection values = parts.values();
		// Order follows HashMap iteration, not the order parts were added.
		return (RequestParam[]) values.toArray(new RequestParam[values.size()]);
	}

	/*
	 * Overrides Object
	 */

	@Override
	public String toString() {
		// A null cache key prints as "null".
		return cacheKey + ":" + url + "#" + Arrays.toString(getParams());
	}
}
