/*
 * Serializable value object that carries the id of one found asset; toString renders it as
 * "AssetId = " followed by the id.
 */
package com.cynoro.mali.mauiasset.to;

import java.io.Serializable;

public class MAUIAsset implements Serializable
{
	private String assetId;

	public MAUIAsset(String assetId)
	{
		this.assetId = assetId;
	}

	public String getAssetId()
	{
		return this.assetId;
	}
	
	public String toString()
	{
		return new String("AssetId = "+this.assetId);	
	}
}
