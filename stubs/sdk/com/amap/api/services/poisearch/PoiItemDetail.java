/* Stand-in for AMap's POI detail (com.amap.api.services.poisearch.PoiItemDetail); this stand-in never produces one. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
