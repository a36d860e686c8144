package com.quavenia.service;

/** The port 8880 client under the name some callers use. */
public final class ApiClient {
	public static QuaveniaService api = ApiService.portService;
}
