// Stand-in for the transition library's exit transition handle (not served by any registry); the app keeps it only.
package com.e.a;

public class d {
}
