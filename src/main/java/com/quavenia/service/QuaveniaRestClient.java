package com.quavenia.service;

/** The port 8880 client under the name some callers use. */
public final class QuaveniaRestClient {
	public static QuaveniaService ApiClient = ApiService.portService;
}
