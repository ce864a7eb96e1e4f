/*
 * Declares a keyword search for assets against a server base URL, which fails with
 * InternalErrorException.
 */
package com.cynoro.mali.mauiasset.dao;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

public interface HTTPMauiAssetDAO
{
	public Collection<MAUIAsset> findMAUIAssets(String baseURL, String keywords)
		throws InternalErrorException;
}
