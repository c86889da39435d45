/* Stand-in for AMap's POI search result (com.amap.api.services.poisearch.PoiResult); this stand-in never produces one. */
package com.amap.api.services.poisearch;

public class PoiResult {
}
