// Stand-in for the billing helper's inventory: the products owned when it was queried.
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	Inventory(Set<String> owned) {
		for (String sku : owned) {
			mPurchases.put(sku, new Purchase(sku));
		}
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
