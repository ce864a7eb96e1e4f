package com.cynoro.util.exceptions;

/**
 * Checked exception for an instance of the named class that could not be found under the given
 * key.
 */
public class InstanceNotFoundException extends Exception
{
	public InstanceNotFoundException(Object key, String className)
	{
		super("Instance not found (key = " + key + " | className = " + className + ")");
	}
}
