/*
 * Class with no fields, so mapping a response into it keeps nothing.
 */
package com.pelviren.finance.net;

public class EmptyModel {
}
