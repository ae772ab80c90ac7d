package com.ZalreNix.lib;

/**
 * A product the game registered through addProduct: its title, description, price text and price.
 */
public class Product
{
	public String mTitle;
	public String mDesc;
	public String mPriceStr;
	public float mPrice;

	public Product(String pSku, String pTitle, String pDesc, String pPriceStr, float pPrice)
	{
		mTitle = pTitle;
		mDesc = pDesc;
		mPriceStr = pPriceStr;
		mPrice = pPrice;
	}
}
