// Stand-in for Tapjoy's action request, passed to purchase and reward callbacks of a placement.
package com.tapjoy;

public interface TJActionRequest {
}
