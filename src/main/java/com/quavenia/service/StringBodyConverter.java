/*
 * Reads a whole response body into one String so QuaveniaService callbacks receive raw text. Any
 * read failure becomes a ConversionException, and toBody returns null.
 */
package com.quavenia.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public final class StringBodyConverter implements Converter {

	@Override
	public final Object fromBody(final TypedInput input, Type type) throws ConversionException {

		String content = null;

		BufferedReader bufferedReader = null;

		InputStreamReader inputStreamReader = null;

		try {

			inputStreamReader = new InputStreamReader(input.in());

			bufferedReader = new BufferedReader(inputStreamReader);

			StringBuffer strBuffer = new StringBuffer("");

			String line = "";

			// readLine drops line terminators, so lines are joined with no separator: a body of
			// "a", newline, "b" becomes "ab".
			while ((line = bufferedReader.readLine()) != null) {

				strBuffer.append(line);

			}
			
			// An empty body gives "", not null; content stays null only when an exception is
			// thrown.
			content = strBuffer.toString();

		} catch (Exception exception) {

			// Wrapping lets Retrofit route the failure to the callback's failure path instead of
			// returning partial text.
			throw new ConversionException(exception);

		} finally {

			// Closing the inner reader first is enough to release the stream; closing the
			// BufferedReader afterwards is harmless.
			if (inputStreamReader != null) {

				try {

					inputStreamReader.close();

				} catch (Exception exception) {

					exception.printStackTrace();

				}

			}

			if (bufferedReader != null) {

				try {

					bufferedReader.close();

				} catch (Exception exception) {

					exception.printStackTrace();

				}

			}

		}

		return content;

	}

	@Override
	public final TypedOutput toBody(Object object) {

		return null;
		
	}

}
