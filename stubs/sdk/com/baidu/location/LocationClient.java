// Stand-in for the Baidu location SDK's client (not served by any registry): locates nothing.
package com.baidu.location;

public class LocationClient {
}
