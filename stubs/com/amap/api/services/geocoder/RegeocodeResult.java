// Stand-in for the AMap search SDK (com.amap.api.services): a reverse-geocode result; no reverse
// lookup is made here, so it carries nothing.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
