/* Stand-in for AMap's reverse-geocoding result (com.amap.api.services.geocoder.RegeocodeResult); this stand-in never produces one. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
