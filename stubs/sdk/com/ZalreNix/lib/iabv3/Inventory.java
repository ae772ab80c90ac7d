package com.ZalreNix.lib.iabv3;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store billing client's inventory (see IabHelper): the details of the skus asked for
 * that the store sells.
 */
public class Inventory {
	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

	public Map<String, SkuDetails> getAllSku() {
		return new HashMap<String, SkuDetails>(mSkuMap);
	}
}
