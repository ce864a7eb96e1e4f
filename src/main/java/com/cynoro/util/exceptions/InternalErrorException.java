package com.cynoro.util.exceptions;

/**
 * Checked exception for a failure that is not the caller's fault, such as an unreachable server
 * or an unreadable reply. It keeps the caught exception as its cause.
 */
public class InternalErrorException extends Exception
{
	public InternalErrorException(Exception exception)
	{
		super(exception);
	}
}
