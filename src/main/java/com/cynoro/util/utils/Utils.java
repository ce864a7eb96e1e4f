package com.cynoro.util.utils;

public final class Utils
{
	private Utils()
	{

	}

	/**
	 * True when both objects are null, or when the first equals the second.
	 */
	public static boolean equalsOrNull(Object first, Object second)
	{
		return first == null ? second == null : first.equals(second);
	}
}
