/* Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch): only the types the app names; it searches nothing. */
package com.amap.api.services.poisearch;

public class PoiSearch {

	public static class Query {
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail item, int rCode);
	}
}
