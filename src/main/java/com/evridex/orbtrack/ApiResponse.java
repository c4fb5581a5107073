/*
 * Wraps one HTTP response's status code, headers and body, and classifies it by status range and
 * by body content.
 */
package com.evridex.orbtrack;

public final class ApiResponse
{
	public ApiResponse( java.util.Map<String, java.util.List<String>> headers, String body, int statusCode )
	{
		this.statusCode = statusCode;
		this.headers = headers;
		this.body = body;
	}
	
	public final boolean hasBody()
	{
		return body != null && !body.equals( "" );
	}
	
	public final boolean isClientError()
	{
		return statusCode >= 400 && statusCode <= 499;
	}
	
	public final boolean isError()
	{
		// Also an error when a 2xx reply has a null body or a body containing "Login":"Failed";
		// for example, status 200 with {"Login":"Failed"} is an error although isSuccess is true.
		return !isSuccess() || isClientError() || body == null || body.contains( "\"Login\":\"Failed\"" );
	}
	
	public final boolean isSuccess()
	{
		return statusCode >= 200 && statusCode <= 299;
	}
	
	int statusCode;
	String body;
	java.util.Map<String, java.util.List<String>> headers;
}
