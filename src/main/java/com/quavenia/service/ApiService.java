/*
 * Builds two shared Retrofit clients for QuaveniaService whose responses come back as raw strings
 * through StringBodyConverter.
 */
package com.quavenia.service;

import retrofit.RestAdapter;

public interface ApiService {
	
	/**
	 * Both clients read the same system property, so setting it points both at one endpoint; only
	 * their fallback endpoints differ.
	 */
	QuaveniaService portService = new RestAdapter.Builder()
			.setEndpoint(System.getProperty("quavenia.server", "http://www.api-host.example:8880"))
			.setConverter(new StringBodyConverter())
			.build()
			.create(QuaveniaService.class);
	
	QuaveniaService hostService = new RestAdapter.Builder()
	.setEndpoint(System.getProperty("quavenia.server", "http://www.api-host.example"))
	.setConverter(new StringBodyConverter())
	.build()
	.create(QuaveniaService.class);

}
