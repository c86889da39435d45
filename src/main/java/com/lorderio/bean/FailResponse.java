package com.lorderio.bean;

/**
 * The body of a failed request (HTTP 500) as the server writes it.
 */
public class FailResponse {

	public String message;
}
