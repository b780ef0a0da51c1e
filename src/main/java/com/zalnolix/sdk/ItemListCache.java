/*
 * Holds one process-wide banner list behind a lazily created singleton and hands it out sorted in
 * place by each banner's link read as an integer; when no list is set it returns null without
 * sorting.
 */
package com.zalnolix.sdk;

import com.zalnolix.sdk.vo.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Description: 缓存广告
 * 
 */
public class ItemListCache {

	private ArrayList<Banner> items;
	private static ItemListCache instance;

    private ItemListCache(){ }

	public static ItemListCache getInstance(){
		if (instance == null){
			synchronized (ItemListCache.class){
				if (instance == null) instance = new ItemListCache();
			}
		}
		return instance;
	}



	public ArrayList<Banner> getSortedItems() {

		if (items != null) {
			Collections.sort(items, new Comparator<Banner>() {
				@Override
				public int compare(Banner o1, Banner o2) {
					// Ascending order by link value; a link that is not an integer makes parseInt
					// throw out of the sort.
					return Integer.parseInt(o1.getLink()) - Integer.parseInt(o2.getLink());
				}
			});
		}
		return items;
	}
	
}
