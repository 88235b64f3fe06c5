/*
 * Declares an empty package-private class with no members.
 */
package com.pelviren.finance.m1010.chart;

class TabStripPlaceholder {
}
