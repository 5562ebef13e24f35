/*
 * A NetCallback base whose parse step turns the whole response body into one UTF-8 string; it is
 * abstract, so subclasses extend it to receive that text.
 */
package com.lorlator.net.response;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class TextResponseParser extends NetCallback {
	
	/**
	 * Reads line by line and appends "\n" after each line, so a body of "a\r\nb" comes back as
	 * "a\nb\n". Any exception during reading gives null instead of being thrown.
	 */
	private static String readStream(InputStream inputStream) {
		try {  
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));  
            String line = null;  
            StringBuilder builder = new StringBuilder();  
            while ((line = in.readLine()) != null) {  
                builder.append(line + "\n");  
            }  
            inputStream.close();  
            return builder.toString();  
        } catch (Exception e) {  
            return null;  
        }  
    }

	@Override
	public String onParseResponse(NetResponse response) {
		try {
			// The text or null from readStream is returned as is, so the parsed result may be
			// null.
			return readStream(response.inputStream);
		} catch (Exception e) {
			throw new RuntimeException("failure");
		}
	}

}
