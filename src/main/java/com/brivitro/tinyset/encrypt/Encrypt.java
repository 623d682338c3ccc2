/*
 * Declares a string transform pair, encode and decode, that implementations supply.
 */
package com.brivitro.tinyset.encrypt;

public interface Encrypt {

    String encode(String text);

    String decode(String text);

}
